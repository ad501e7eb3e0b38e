package com.garnodor.bean;

/**
 * Posted by ExamOnlineView when an exam question is answered right; TestMeasuresActivity then
 * moves to the next question.
 */
public class ExamEvent {

}
