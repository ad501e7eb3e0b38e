/*
 * Carries no data; its type alone is what a receiver can check.
 */
package com.garnodor.event;

public class MyInfoRefreshEvent {
    public MyInfoRefreshEvent() {
        super();
    }
}
