/*
 * Stand-in for Umeng update's listener: the update server can't be had here.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
