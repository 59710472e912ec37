/*
 * Null-tolerant string checks: a text test that treats whitespace-only input as empty, and a trim
 * that passes null through.
 */
package com.seltevex.jeeprec.utils;

public class StringUtils {

	/**
	 * 字符串非null且含有非空白字符时为true
	 */
	public static boolean hasText(String str) {
		// Trimming first means a string of only spaces, such as "  ", gives false.
		return str != null && str.trim().length() > 0;
	}

	/**
	 * null安全的trim
	 */
	public static String trim(String str) {
		return str == null ? null : str.trim();
	}
}
