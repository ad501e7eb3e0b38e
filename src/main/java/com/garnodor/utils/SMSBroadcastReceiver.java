/*
 * Receives incoming SMS broadcasts and passes the first run of 4 to 6 digits in each message part
 * to the listener set by setOnReceivedMessageListener.
 */
package com.garnodor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信广播接收者：收到短信时取出其中的验证码（一串数字），交给MessageListener
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
	private MessageListener mMessageListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null || mMessageListener == null) {
			return;
		}
		// The "pdus" extra holds one byte array per message part, so the listener may be called
		// once for each part.
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null) {
			return;
		}
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
			// A longer run of digits yields its first six, so 12345678 gives 123456.
			Matcher matcher = Pattern.compile("\\d{4,6}").matcher(sms.getMessageBody());
			if (matcher.find()) {
				mMessageListener.onReceived(matcher.group());
			}
		}
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}

	public interface MessageListener {
		void onReceived(String message);
	}
}
