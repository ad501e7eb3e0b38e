/*
 * Formats a duration in milliseconds as a clock string.
 */
package com.garnodor.utils;

import java.util.Locale;

public class StringUtils {

	/**
	 * 毫秒转为播放时长，如 90000 为 "01:30"，满一小时为 "01:00:00"
	 */
	public static String generateTime(long time) {
		// Fractions of a second are dropped: 3725000 ms gives 3725 s, shown as 01:02:05.
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
