/*
 * Sets up a phone under Robolectric for the screen tests. The constructor registers one back
 * camera with a 1280x720 recording profile and sends every AsyncTask to a paused executor. Nothing
 * queued there runs until settle, so tests choose when camera opening or file loading finishes.
 * Disk reports free space from a fixed capacity, so low-disk cases can be built from real files.
 */
package com.seltevex.jeeprec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.BatteryManager;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What a phone gives the app: a back camera with a 720p profile, battery broadcasts, background threads. */
public class Phone {

	/**
	 * Shared by all AsyncTasks once the constructor overrides their executor; tasks wait here
	 * until runAll.
	 */
	public final PausedExecutorService background = new PausedExecutorService();

	public Phone() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera id 0 is the only camera and faces back, so any lookup for a back camera finds it.
		ShadowCamera.addCameraInfo(0, info);
		// The profile is keyed to camera 0 and the 720p quality.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
				30, 2, 2, 2, 5000000, 30, 1280, 720, 3, 96000, 44100, 1));
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	public static Context context() {
		// Returns the Robolectric application, so every Phone in a test shares the same context
		// and broadcasts.
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity that the manifest names, and runs its background work. */
	public ActivityController<? extends Activity> startLauncher() throws ClassNotFoundException {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// The class comes from the manifest's launch Intent, so tests follow whatever activity the
		// manifest names.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through creation up to the resumed, visible state.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		// Resuming can queue background work such as opening the camera; settling here returns a
		// fully started activity.
		settle();
		return controller;
	}

	public void battery(int level, int status, int health) {
		// Scale is fixed at 100, so level reads directly as a percent: 80 means 80%. Settling
		// delivers the broadcast and runs any work the receivers queue.
		context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_HEALTH, health));
		settle();
	}

	/** A storage folder whose free space is its capacity less the length of the files in it. */
	public static class Disk extends File {
		/**
		 * 1,048,576 bytes; multiplying capacityMb by this is done in long.
		 */
		public static final long MB = 1024 * 1024;
		private final long capacity;

		public Disk(File dir, long capacityMb) {
			super(dir.getPath());
			capacity = capacityMb * MB;
		}

		@Override
		public long getFreeSpace() {
			// Free space is capacity minus file lengths: 1100 MB with files of 400, 100 and 100 MB
			// leaves 500 MB.
			long free = capacity;
			for (File file : listFiles()) {
				free -= file.length();
			}
			return free;
		}

		/** Adds a (sparse) file of the given size and age in seconds. */
		public File add(String name, long sizeMb, long ageSeconds) throws IOException {
			File file = new File(this, name);
			try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
				// setLength sets the size without writing data, so large test files stay cheap.
				raf.setLength(sizeMb * MB);
			}
			// The age set here decides which file counts as oldest.
			file.setLastModified(System.currentTimeMillis() - ageSeconds * 1000);
			return file;
		}
	}

	public void settle() {
		// Background tasks run first, so the results they post to the main looper are delivered by
		// the idle that follows.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
