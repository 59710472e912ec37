/*
 * Drives the recording screen, which is the launcher activity, on a Phone. Each test starts it,
 * gives it an 80% discharging battery, then clicks buttons, sends battery states, swaps the
 * storage folder or moves the main looper clock. Recording is read from the recorder's shadow
 * state. Camera opening runs on the paused background executor, so tests call settle wherever the
 * camera must be ready. The shadow classes declared here make the camera fail to open or the
 * recorder fail to stop, for single tests.
 */
package com.seltevex.jeeprec.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.seltevex.jeeprec.Phone;
import com.seltevex.jeeprec.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordingScreenTest {

	private Phone phone;
	private ActivityController<VideoCaptureActivity> controller;
	private VideoCaptureActivity screen;

	@Before
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		phone = new Phone();
		// The cast assumes the manifest's launcher is the recording screen; if it is not, later
		// field reads fail.
		controller = (ActivityController<VideoCaptureActivity>) phone.startLauncher();
		screen = controller.get();
		// A healthy battery is set first, because the tests below expect recording to be allowed
		// unless they change it.
		phone.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private boolean recording() {
		// A released or never-created recorder counts as not recording.
		return screen.mediaRecorder != null
				&& shadowOf(screen.mediaRecorder).getState() == ShadowMediaRecorder.STATE_RECORDING;
	}

	private void tick(int seconds) {
		// Moving the paused main looper's clock forward runs every delayed post that falls due,
		// such as the once-a-second info refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void startShowsInfoAndOpensCamera() {
		assertEquals("时长00:00:00", text(R.id.timeCnt_text));
		// Before recording starts, the size part shows a dash and the free part must be a size
		// text that starts with a nonzero digit.
		assertTrue(text(R.id.videoSize_text).matches("大小-/剩余[1-9][0-9.]*[BKMG]"));
		assertTrue(text(R.id.tv_system_time).matches("\\d\\d:\\d\\d:\\d\\d"));
		CameraPreview preview = (CameraPreview) screen.cameraPreviewFrame.getChildAt(0);
		// The test calls surfaceCreated on each registered callback itself, which makes
		// CameraPreview attach the surface and start the preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		assertTrue(shadowOf(screen.camera).isPreviewing());
		assertTrue(screen.recordButton.isEnabled());
		assertEquals(View.GONE, screen.stopButton.getVisibility());
	}

	@Implements(Camera.class)
	public static class NoCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = NoCamera.class)
	public void noCameraCannotRecord() {
		// Without a camera, the screen shows the cannot_record toast and disables recording.
		assertEquals(screen.getString(R.string.cannot_record), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.recordButton.isEnabled());
	}

	@Test
	public void batteryLine() {
		// Each step sets one battery state. The text follows the charging status, except that
		// overheating health wins over charging.
		phone.battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
		assertEquals("充电中45%", text(R.id.batterLevel_text));
		phone.battery(30, BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
		assertEquals("剩余电量30%", text(R.id.batterLevel_text));
		phone.battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_GOOD);
		assertEquals("电量满格100%", text(R.id.batterLevel_text));
		// An unknown status shows no percent at all.
		phone.battery(50, BatteryManager.BATTERY_STATUS_UNKNOWN, BatteryManager.BATTERY_HEALTH_GOOD);
		assertEquals("电池状态未知", text(R.id.batterLevel_text));
		phone.battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_OVERHEAT);
		assertEquals("电池温度过高", text(R.id.batterLevel_text));
	}

	@Test
	public void recordWritesVideoAndTicks() throws Exception {
		// One click must create and start a recorder, show the stop button, lock the list and
		// settings buttons, and start the recording animation.
		screen.recordButton.performClick();
		assertTrue(recording());
		String path = shadowOf(screen.mediaRecorder).getOutputPath();
		// The file goes into the JeepREC folder under a 12-digit name.
		assertTrue(path, path.matches(".*/JeepREC/\\d{12}\\.mp4"));
		assertEquals(screen.getString(R.string.recording), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.stopButton.getVisibility());
		assertFalse(screen.listButton.isEnabled() || screen.settingButton.isEnabled());
		assertNotNull(screen.camera_recordingIV.getAnimation());
		// The shadow recorder writes nothing, so the test writes 1536 bytes itself. After one tick
		// the size reads 1.50K, since 1536 / 1024 = 1.5.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(new byte[1536]);
		}
		tick(1);
		assertEquals("时长00:00:01", text(R.id.timeCnt_text));
		assertTrue(text(R.id.videoSize_text).startsWith("大小1.50K/剩余"));
		// A second tick must add one more second, so the timer keeps counting.
		tick(1);
		assertEquals("时长00:00:02", text(R.id.timeCnt_text));
	}

	@Test
	public void lowBatteryRefusesUnlessCharging() {
		// At 5% while discharging the start is refused. The same level while charging is allowed,
		// so a low battery alone does not block recording on the charger.
		phone.battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
		screen.startRecording(null);
		assertFalse(recording());
		phone.battery(5, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
		screen.startRecording(null);
		assertTrue(recording());
	}

	@Test
	public void lowDiskDeletesOldestUntilEnoughRoom() throws Exception {
		// 1100 MB capacity with 400 + 100 + 100 MB of files leaves 500 MB, which is not enough.
		// Dropping only the oldest 400 MB file gives 900 MB, which is enough, so the two newer
		// files stay.
		Phone.Disk disk = new Phone.Disk(screen.dir, 1100);
		File oldest = disk.add("a.mp4", 400, 300), middle = disk.add("b.mp4", 100, 200), newest = disk.add("c.mp4", 100, 100);
		screen.dir = disk;
		screen.startRecording(null);
		assertFalse(oldest.exists());
		assertTrue(middle.exists() && newest.exists());
		assertTrue(recording());
	}

	@Test
	public void lowDiskStillShortRefuses() throws Exception {
		// 500 MB minus 20 MB of files leaves 480 MB. Deleting both files only reaches 500 MB,
		// which is still refused with the 500M toast, and no recording begins.
		Phone.Disk disk = new Phone.Disk(screen.dir, 500);
		File first = disk.add("a.mp4", 10, 200), second = disk.add("b.mp4", 10, 100);
		screen.dir = disk;
		screen.startRecording(null);
		assertFalse(first.exists() || second.exists());
		assertEquals("磁盘空间低于500M无法录像，请删除文件后重试。", ShadowToast.getTextOfLatestToast());
		assertFalse(recording());
		// The folder is then swapped for a path that names a plain file and reports no free space.
		// There is nothing to list there, and the start must still refuse without throwing.
		screen.dir = new File(disk.add("plain", 0, 0).getPath()) {
			@Override
			public long getFreeSpace() {
				return 0;
			}
		};
		screen.startRecording(null);
		assertFalse(recording());
	}

	@Test
	public void stopSavesAndRestoresButtons() {
		screen.startRecording(null);
		String path = shadowOf(screen.mediaRecorder).getOutputPath();
		// Stopping must release and clear the recorder, report the saved path, and return all
		// buttons and the animation to their idle state.
		screen.stopButton.performClick();
		assertNull(screen.mediaRecorder);
		assertEquals("保存在" + path, ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.recordButton.getVisibility());
		assertTrue(screen.recordButton.isEnabled() && screen.listButton.isEnabled() && screen.settingButton.isEnabled());
		assertNull(screen.camera_recordingIV.getAnimation());
	}

	@Implements(MediaRecorder.class)
	public static class FailingStop extends ShadowMediaRecorder {
		@Override
		@Implementation
		protected void stop() {
			throw new RuntimeException("stop failed");
		}
	}

	@Test
	@Config(shadows = FailingStop.class)
	public void failedStopDeletesFile() throws Exception {
		screen.startRecording(null);
		File file = new File(shadowOf(screen.mediaRecorder).getOutputPath());
		// The shadow recorder creates no file, so one is made here to check that a failed stop
		// deletes it.
		assertTrue(file.createNewFile());
		screen.stopRecording(screen.stopButton);
		assertFalse(file.exists());
		assertNull(screen.mediaRecorder);
		assertEquals(View.VISIBLE, screen.recordButton.getVisibility());
		assertEquals(View.GONE, screen.stopButton.getVisibility());
	}

	@Test
	public void splitsEveryTwoMinutes() {
		screen.startRecording(null);
		MediaRecorder first = screen.mediaRecorder;
		// At 118 s the first recorder is still in use. By 126 s it must be released and a new one
		// recording, so the split comes between those two times.
		tick(118);
		assertSame(first, screen.mediaRecorder);
		tick(8);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
		assertTrue(recording());
	}

	@Test
	public void lowDiskWhileRecordingDeletesAndRecordsOn() throws Exception {
		// 1000 MB capacity minus the 200 MB old file leaves 800 MB, enough to start. Adding 400 MB
		// drops free space to 400 MB. On the next tick the screen must end the current clip and
		// delete the old file, and one tick later it must be recording again.
		Phone.Disk disk = new Phone.Disk(screen.dir, 1000);
		File old = disk.add("old.mp4", 200, 100);
		screen.dir = disk;
		screen.startRecording(null);
		MediaRecorder first = screen.mediaRecorder;
		disk.add("big.mp4", 400, 50);
		tick(1);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
		assertFalse(old.exists());
		tick(1);
		assertTrue(recording());
	}

	@Test
	public void lowBatteryWhileRecordingStops() {
		screen.startRecording(null);
		// 4% while discharging must stop recording within one tick, and no restart may follow over
		// the next five seconds.
		phone.battery(4, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
		tick(1);
		assertNull(screen.mediaRecorder);
		tick(5);
		assertFalse(recording());
	}

	@Test
	public void pauseStopsAndResumeRestartsUnlessUserStopped() {
		screen.startRecording(null);
		// Pausing must end the clip at once. After resume, settle lets the camera open in the
		// background, and three seconds are given for the restart.
		controller.pause();
		assertNull(screen.mediaRecorder);
		controller.resume();
		phone.settle();
		tick(3);
		assertTrue(recording());
		// A stop by the user is remembered, so a later pause and resume must not restart
		// recording.
		screen.stopButton.performClick();
		controller.pause().resume();
		phone.settle();
		tick(3);
		assertFalse(recording());
	}

	@Test
	public void restartWaitsForCameraAndSkipsWhilePaused() {
		screen.startRecording(null);
		// Without settle, the camera-opening task is still queued, so no restart may happen even
		// after three seconds.
		controller.pause().resume();
		tick(3);
		assertFalse(recording());
		phone.settle();
		// Pausing after the camera has opened must also skip the pending restart; only a resume
		// with the camera ready restarts.
		controller.pause();
		tick(3);
		assertFalse(recording());
		controller.resume();
		phone.settle();
		tick(3);
		assertTrue(recording());
	}

	@Test
	public void leavingBeforeCameraOpensLeavesItFree() {
		// The camera task queued by the first resume runs only after the final pause, so the
		// screen must not keep the camera it opens. A later resume opens the camera again.
		controller.pause().resume().pause();
		phone.settle();
		assertNull(screen.camera);
		controller.resume();
		phone.settle();
		assertNotNull(screen.camera);
	}

	@Test
	public void brightnessToggles() {
		screen.brightnessButton.performClick();
		// The first click sets the brightness to 50, both as window brightness 50/255 and as the
		// system setting. The second click sets the setting to 200.
		assertEquals(50 / 255f, screen.getWindow().getAttributes().screenBrightness, 0.001);
		assertEquals(50, Settings.System.getInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		screen.brightnessButton.performClick();
		assertEquals(200, Settings.System.getInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
	}

	@Test
	public void listAndSettingsOpenTheirScreens() {
		screen.listButton.performClick();
		Intent list = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), list.getComponent().getClassName());
		// The list screen gets the storage folder as an absolute path in the storePath extra.
		assertEquals(screen.dir.getAbsolutePath(), list.getStringExtra("storePath"));
		assertTrue(list.getStringExtra("storePath").endsWith("/JeepREC"));
		screen.settingButton.performClick();
		assertEquals(VideoAboutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void adsUpdateAndAnalytics() throws Exception {
		// Under test, the ad view is expected to read AD.
		assertEquals("AD", ((TextView) screen.findViewById(R.id.adView)).getText().toString());
		// A normal start offers no update, so no dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		controller.pause();
		// Pausing must be reported under the analytics log tag together with the activity name.
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("onPause VideoCaptureActivity"));
		// A queued update response makes the next start show a dialog, so start runs again. The
		// response is cleared in finally so later tests start without it.
		UmengUpdateAgent.offerUpdate(new UpdateResponse());
		try {
			start();
		} finally {
			UmengUpdateAgent.offerUpdate(null);
		}
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("onResume VideoCaptureActivity"));
	}
}
