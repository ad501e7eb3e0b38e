/*
 * Carries no data; receivers can tell it apart only by its type.
 */
package com.garnodor.event;

public class RefreshVideoDetailEvent {
	public RefreshVideoDetailEvent() {
		super();
	}
}
