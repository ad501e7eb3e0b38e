/*
 * Empty class with no members; an instance carries only its type.
 */
package com.example.event;

public class CloseEvent {

}
