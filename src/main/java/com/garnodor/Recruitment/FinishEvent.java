/*
 * Empty marker posted on EventBus; CompanyRegisterActivity finishes itself when it receives one.
 */
package com.garnodor.Recruitment;

public class FinishEvent {

}
