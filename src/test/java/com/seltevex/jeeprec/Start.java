/*
 * Runs the app's start once: it launches the manifest's launcher on a Phone, sends an 80%
 * discharging battery state and prints the screen's class, four info texts and whether recording
 * is enabled. It asserts nothing.
 */
package com.seltevex.jeeprec;

import android.app.Activity;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher activity on a Robolectric phone, printing what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		Activity screen = phone.startLauncher().get();
		// The battery is sent after the start, so the printed battery text reflects 80%
		// discharging.
		phone.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
		System.out.println("Started " + screen.getClass().getSimpleName());
		// Each id must be a TextView on the launcher screen, or the cast fails and the run errors.
		for (int id : new int[] { R.id.tv_system_time, R.id.timeCnt_text, R.id.videoSize_text, R.id.batterLevel_text }) {
			System.out.println("  " + ((TextView) screen.findViewById(id)).getText());
		}
		System.out.println("  record enabled: " + screen.findViewById(R.id.recordButton).isEnabled());
	}
}
