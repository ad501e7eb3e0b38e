package com.garnodor.bean;

/**
 * Marker event: the multiple-choice screens move to the next question when it arrives.
 */
public class MultipleChoiceEvent {

}
