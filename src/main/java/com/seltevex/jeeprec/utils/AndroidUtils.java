/*
 * Small platform helpers: one keeps an application Context in a static field, and the other reads
 * the app's version name from the package manager.
 */
package com.seltevex.jeeprec.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

public class AndroidUtils {

	private static final String TAG = "AndroidUtils";

	/**
	 * Static, so one Context is shared by every caller and each regAppContext call replaces it.
	 */
	private static Context appContext;

	/**
	 * 保存应用的Context，供工具类使用
	 */
	public static void regAppContext(Context context) {
		appContext = context;
	}

	/**
	 * 取得应用的版本名称（清单中的versionName），取不到时返回空字符串
	 */
	public static String getVersion(Context context) {
		// The app looks itself up by its own package name with flag 0, so only basic package info
		// is fetched; a failed lookup gives an empty string, not null.
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			Log.w(TAG, e);
			return "";
		}
	}
}
