/*
 * Turns a millisecond count into an hours, minutes and seconds text.
 */
package com.seltevex.jeeprec.utils;

public class DateUtils {

	/**
	 * 毫秒数格式化为时长 HH:mm:ss，例如 1000 为 00:00:01
	 */
	public static String formatDuration(long millis) {
		// Partial seconds are cut, not rounded: 3,725,999 ms is 3725 s, which gives 01:02:05.
		// Hours are not wrapped at 24.
		long seconds = millis / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600,
				seconds / 60 % 60, seconds % 60);
	}
}
