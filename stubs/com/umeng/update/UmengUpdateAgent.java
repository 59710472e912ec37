/*
 * Stand-in for Umeng update: the update server can't be had here. update() answers "no update"
 * (status 1) unless a test's own call to offerUpdate has set a response, then status 0. The answer
 * reaches the listener on the main thread after update() returns. showUpdateDialog shows a plain
 * dialog.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;
	private static UpdateResponse offered;

	/** For tests only: the response that the next update() offers. */
	public static void offerUpdate(UpdateResponse response) {
		offered = response;
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(offered != null ? 0 : 1, offered);
				}
			}
		});
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/**
	 * This is ignored here, while in Umeng true makes it pop up its own dialog when an update is
	 * found.
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * The response is ignored here, while Umeng's dialog shows that response's update details.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setMessage("New version available")
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
