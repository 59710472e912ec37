/*
 * Stand-in for Umeng analytics: the analytics service can't be had here. It reports the session
 * calls to the log (tag MobclickAgent) instead of a server.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	/**
	 * This does nothing here, while in Umeng it switches the SDK's debug logging.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
