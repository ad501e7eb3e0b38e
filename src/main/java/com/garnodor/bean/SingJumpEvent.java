/*
 * Declares an empty class that carries no fields or methods.
 */
package com.garnodor.bean;

public class SingJumpEvent {
	
}
