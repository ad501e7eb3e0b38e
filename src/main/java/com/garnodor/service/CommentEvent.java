/*
 * Declares an empty class with no fields or methods.
 */
package com.garnodor.service;

public class CommentEvent {
}
