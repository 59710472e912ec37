/*
 * Builds readable size texts: a byte count goes into the smallest fitting unit of B, K, M or G
 * with two decimals, and a path is sized through its file length.
 */
package com.seltevex.jeeprec.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

	/**
	 * 字节数转为带两位小数的文字，例如 1536 为 1.50K
	 */
	public static String formetFileSize(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Each band divides by its own unit: 5,242,880 bytes is at least 1024 K, so it shows as
		// 5.00M. Anything from 1024 M up shows in G.
		if (bytes < 1024) {
			return df.format(bytes) + "B";
		} else if (bytes < 1024L * 1024) {
			return df.format((double) bytes / 1024) + "K";
		} else if (bytes < 1024L * 1024 * 1024) {
			return df.format((double) bytes / (1024 * 1024)) + "M";
		}
		return df.format((double) bytes / (1024L * 1024 * 1024)) + "G";
	}

	/**
	 * 文件大小的文字，文件不存在时为 0.00B
	 */
	public static String getFileSize(String path) {
		// File.length is 0 for a missing file, so no error is raised.
		return formetFileSize(new File(path).length());
	}
}
