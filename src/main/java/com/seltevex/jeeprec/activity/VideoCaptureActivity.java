/*
 * Records video from the device camera in segments of about two minutes into a JeepREC folder,
 * with a full-screen display of elapsed time, file size, free space, battery state and the clock.
 * onResume opens the camera off the main thread and onPause releases it. needStartRecodeOnResume
 * carries an interrupted or early recording request across that cycle, so recording resumes once a
 * camera is attached again. While recording, TimeCountRunnable ticks once a second on the main
 * thread. Each tick refreshes the display and then reposts itself, stops for low battery, deletes
 * the oldest files and restarts, or splits the segment. The camera, mediaRecorder, file, count and
 * isRecoding fields are shared by all these paths.
 */
package com.seltevex.jeeprec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltevex.jeeprec.R;
import com.seltevex.jeeprec.utils.AndroidUtils;
import com.seltevex.jeeprec.utils.DateUtils;
import com.seltevex.jeeprec.utils.FileUtils;
import com.seltevex.jeeprec.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class VideoCaptureActivity extends FragmentActivity {

	private static final String TAG = "VideoCaptureActivity";

	Camera camera;
	CameraPreview cameraPreview;
	FrameLayout cameraPreviewFrame;
	MediaRecorder mediaRecorder;

	ImageButton recordButton;
	ImageButton stopButton;
	ImageButton listButton;
	ImageButton settingButton;
	ImageButton brightnessButton;
	ImageView camera_recordingIV;
	TextView timeCnt_text;
	TextView videoSize_text;
	TextView batterLevel_text;
	AlphaAnimation alphaAnimation = null;
	Handler timeHandler = new Handler();
	/**
	 * Counts one-second ticks of the current segment. It is reset to 0 on every start and stop,
	 * and the segment is split when it reaches 120.
	 */
	long count;// 录制时间计数
	String currentTime;
	TimeCountRunnable timeCountRunnable = new TimeCountRunnable();
	long videoSize;// 录制时间文件大小

	File dir;
	File file;

	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Free-space floor in bytes (500 × 1024 × 1024). checkDiskStorage passes only when free space
	 * is strictly above it.
	 */
	private long lowDiskStorage = 524288000L;
	/**
	 * Extra margin while deleting old files. Deletion keeps going until free space reaches
	 * lowDiskStorage plus this value, 765460480 bytes in total.
	 */
	private long leastDelStorage = 241172480L;
	/**
	 * Becomes true only after prepare and start both succeed. It blocks a second start and tells
	 * onPause whether a recording must be stopped.
	 */
	private boolean isRecoding = false;
	/**
	 * Set to true by onPause when a recording was running, and by startRecording when no camera is
	 * attached yet. Only a stopRecording call with a non-null view sets it back to false.
	 */
	private boolean needStartRecodeOnResume = false;
	private BroadcastReceiver batteryLevelRcvr;
    private IntentFilter batteryLevelFilter;
    /**
     * Both battery fields stay -1 until the battery receiver first runs, and checkBattery refuses
     * to record while they are -1.
     */
    private int batteryStatus = -1;
    private int batteryLevel = -1;
    
    private TextView tv_system_time;
    private AsyncTask<Void, Void, Camera> openCameraTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView adds content, which is
		// why it comes first.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.video_capture);

		AndroidUtils.regAppContext(getApplicationContext());
		cameraPreviewFrame = (FrameLayout) super
				.findViewById(R.id.camera_preview);
		recordButton = (ImageButton) super.findViewById(R.id.recordButton);
		stopButton = (ImageButton) super.findViewById(R.id.stopButton);
		listButton = (ImageButton) super.findViewById(R.id.listButton);
		settingButton = (ImageButton) super.findViewById(R.id.settingButton);
		brightnessButton = (ImageButton) super
				.findViewById(R.id.brightnessButton);
		
		camera_recordingIV = (ImageView) findViewById(R.id.camera_recordingIV);
		timeCnt_text = (TextView) findViewById(R.id.timeCnt_text);
		videoSize_text = (TextView) findViewById(R.id.videoSize_text);
		batterLevel_text = (TextView) findViewById(R.id.batterLevel_text);
		tv_system_time=(TextView) findViewById(R.id.tv_system_time);

		// Starts in the idle button state, with record disabled until initCamera enables it once a
		// camera is open.
		toggleButtons(false);
		recordButton.setEnabled(false);
		// initStorePath must run before initSysInfo, because initSysInfo reads the free space of
		// dir.
		initStorePath();
		initSysInfo();
		// This registration is matched by the unregisterReceiver call in onDestroy.
		monitorBatteryState();
		initUmengCompment();
	}
	
	private void initUmengCompment() {
		try {
			MobclickAgent.setDebugMode( false );
			MobclickAgent.openActivityDurationTrack(false);
			// 检测升级
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
		    // Only update status 0 shows the update dialog; every other status is ignored.
		    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                    switch (updateStatus) {
                    
                    case 0: 
                    	UmengUpdateAgent.showUpdateDialog(VideoCaptureActivity.this, updateInfo);

                        break;
                    default:
                    	break;

                    }
                }

            });
		} catch (Throwable e) {
			Log.w(TAG, e);
		}
	}
	/**
	 * 初始化系统信息
	 */
	private void initSysInfo() {
		// Resets the readouts for the idle state; the size shows "-" because no file is being
		// written.
		timeCnt_text.setText("时长00:00:00");
		// 获得sdCard上的剩余空间
		long freeSpaceLog = dir.getFreeSpace();
		String freeSpaceMbStr = FileUtils.formetFileSize(freeSpaceLog);
		videoSize_text.setText("大小-/剩余" + freeSpaceMbStr);

		String sysTimeStr = new SimpleDateFormat("HH:mm:ss").format(new Date());
		tv_system_time.setText(sysTimeStr);
	}

	void toggleButtons(boolean isRecording) {
		listButton.setEnabled(!isRecording);
		settingButton.setEnabled(!isRecording);

		recordButton.setEnabled(!isRecording);
		recordButton.setVisibility(isRecording ? View.GONE : View.VISIBLE);

		stopButton.setEnabled(isRecording);
		stopButton.setVisibility(isRecording ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//避免页面回显时间大小信息未及时更新。
		initSysInfo();
		//umeng session continue
		MobclickAgent.onResume(this);
		// The wake lock is acquired on every onResume and released in onPause, so the screen stays
		// bright only while the activity is in the foreground.
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "VideoCaptureActivity"); 
		mWakeLock.acquire();
		
		// The camera is opened off the main thread. onPostExecute then attaches it on the UI
		// thread, unless onPause cancelled the task, in which case onCancelled releases it.
		openCameraTask = new AsyncTask<Void, Void, Camera>() {
			@Override
			protected Camera doInBackground(Void... voids) {
				Camera camera;
				try {
					camera = Camera.open();
					// 没有后置摄像头时按编号打开第一个摄像头
					if (null == camera) {
						camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
					}
				} catch (RuntimeException re) {
					Log.wtf(TAG, "Failed to get camera", re);
					camera = null;
				}
				return camera;
			}

			@Override
			protected void onPostExecute(Camera cam) {
				if (cam == null) {
					Toast.makeText(VideoCaptureActivity.this,
							R.string.cannot_record, Toast.LENGTH_LONG).show();
				} else {
					initCamera(cam);
					// 配合StopReocrd方法，完成在休眠唤醒后依然可以自动录像。
					if (needStartRecodeOnResume) {
						// The restart waits for the camera, then 3 s more for its preview surface.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								startRecording(null);
							}
						}, 3000);
					}
				}
			}

			@Override
			protected void onCancelled(Camera cam) {
				if (cam != null) {
					cam.release();
				}
			}
		}.execute();
	}

	/**
	 * The preview is inserted at index 0, so it lies under the other children of the frame. Record
	 * is enabled only here, once a camera exists.
	 */
	void initCamera(Camera camera) {
		this.camera = camera;
		cameraPreview = new CameraPreview(VideoCaptureActivity.this,
				this.camera);
		cameraPreviewFrame.addView(cameraPreview, 0);
		recordButton.setEnabled(true);
	}

	/**
	 * lock takes the camera back from MediaRecorder after startRecording unlocked it. The preview
	 * view is removed so the next initCamera can add a fresh one.
	 */
	void releaseCamera() {
		if (camera != null) {
			camera.lock();
			camera.stopPreview();
			camera.release();
			camera = null;
			cameraPreviewFrame.removeView(cameraPreview);
		}
	}

	void releaseMediaRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * The recorder is released before the camera because it was handed that camera with setCamera.
	 */
	void releaseResources() {
		releaseMediaRecorder();
		releaseCamera();
	}

	PowerManager.WakeLock mWakeLock ;
	
	@Override
	public void onPause() {
		super.onPause();
		//umeng session pause
		MobclickAgent.onPause(this);
		// cancel(false) does not interrupt Camera.open. If the task is still running, onCancelled
		// releases its camera. If it has already finished, releaseResources below frees the
		// attached camera.
		openCameraTask.cancel(false);

		//自动关闭视频录制
		if(isRecoding){
			// A null view keeps needStartRecodeOnResume from being cleared; it is then set so that
			// onResume restarts recording.
			stopRecording(null);
			//在onresume中重新录像
			needStartRecodeOnResume=true;
		}
		releaseResources();
		if(mWakeLock!=null){
			mWakeLock.release();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(batteryLevelRcvr);
	}

	/**
	 * 显示视频列表
	 * 
	 * @param view
	 */
	public void listVideos(View view) {
		Intent intent = new Intent(this, VideoDetailActivity.class);
		// The folder path goes to the list screen as the "storePath" extra.
		intent.putExtra("storePath", dir.getAbsolutePath());
		super.startActivity(intent);
	}

	public void showAbout(View view) {
		Intent intent = new Intent(this, VideoAboutActivity.class);
		super.startActivity(intent);
	}

	/**
	 * A null view marks a programmatic call from a restart path; a button tap passes the view. The
	 * checks run in order: camera, battery, disk space.
	 */
	public void startRecording(View view) {
		//判断是否正在录像。如果不在录像状态，则点击响应。
		if(!isRecoding){
			Log.d(TAG, "startRecording()");
			// Without a camera (not open yet, or released by onPause before a delayed restart) the
			// recording starts once onResume has attached one.
			if (camera == null) {
				needStartRecodeOnResume = true;
				return;
			}
			// When the battery is low, recording is refused with no toast.
			if(!checkBattery()) return;
			
			//录像前检查磁盘空间，如果小于500M不允许录像
			if(!checkDiskStorage()){
				// Deletes the oldest files in the folder, then checks the free space again before
				// giving up.
				recursionMakeDiskAndContinue();
				if(!checkDiskStorage()){
					Toast.makeText(this, "磁盘空间低于500M无法录像，请删除文件后重试。", Toast.LENGTH_LONG).show();
					return;
				}
			}
	
			try {
				// unlock hands the camera over to MediaRecorder; a failure here is only logged.
				camera.unlock();
			} catch (Exception e) {
				Log.w(TAG, e);
			}
	
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setCamera(camera);
			// The audio and video sources must be set before setProfile, and the profile before
			// the output file.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mediaRecorder.setProfile(CamcorderProfile
						.get(CamcorderProfile.QUALITY_720P));
			} else {
				mediaRecorder.setProfile(CamcorderProfile
						.get(CamcorderProfile.QUALITY_HIGH));
			}
			
			// initFile also stores the new file in the file field, which the ticker reads for the
			// size display and stopRecording reads for the saved path.
			mediaRecorder.setOutputFile(initFile().getAbsolutePath());
			mediaRecorder.setPreviewDisplay(cameraPreview.getHolder()
					.getSurface());
			// prepare must come before start. Any exception releases the recorder and leaves
			// isRecoding false, so the next call can try again.
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
				Toast.makeText(this, R.string.recording, Toast.LENGTH_SHORT)
						.show();
		
				toggleButtons(true);
				setRedLightBlink(camera_recordingIV);
				count = 0;
				currentTime = "-";
				timeCnt_text.setText(currentTime);
				// The first tick comes one second after start.
				timeHandler.postDelayed(timeCountRunnable, 1000);
		
				isRecoding = true;
			} catch (Exception e) {
				Log.wtf(TAG, "Failed to prepare MediaRecorder", e);
				Toast.makeText(this, "初始化摄像头失败，请尝试重启手机",
						Toast.LENGTH_SHORT).show();
				releaseMediaRecorder();
				count = 0;
				currentTime = "-";
				timeHandler.removeCallbacks(timeCountRunnable);
			}
		}
	}

	/**
	 * A non-null view means the user tapped stop, which cancels any automatic restart. Calls from
	 * onPause and the ticker pass null and leave the flag as it is.
	 */
	public void stopRecording(View view) {
	    Log.d(TAG, "stopRecording()");

	    if (view != null) {
	    	needStartRecodeOnResume = false;
	    }
	    assert mediaRecorder != null;
	    try {
		// stop throws a RuntimeException when no valid data was recorded, for example when stop
		// follows start almost at once. The partial file is then deleted.
		mediaRecorder.stop();

		Toast.makeText(this, "保存在" + file.getAbsolutePath(),
				Toast.LENGTH_LONG).show();
	    } catch (RuntimeException e) {
	    	Log.w(TAG, "Failed to record", e);
	    	if (file != null && file.exists() && file.delete()) {
	    		Log.d(TAG, "Deleted " + file.getAbsolutePath());
	    	}
	    } finally {
		// The finally block runs on both paths: it returns the buttons to idle, frees the
		// recorder, stops the blink and cancels the pending tick.
		toggleButtons(false);
		releaseMediaRecorder();
		camera_recordingIV.setAnimation(null);
		count = 0;
		currentTime = "-";
		timeHandler.removeCallbacks(timeCountRunnable);
	    }
	    isRecoding = false;
	    if (file == null || !file.exists()) {
	    	if (file != null) {
	    		Log.w(TAG, "File does not exist after stop: " + file.getAbsolutePath());
	    	}
	    } else {
	    	Log.d(TAG, "Going to display the video: " + file.getAbsolutePath());
	    }
	}

	/**
	 * Uses the storage root when external storage is mounted, and the public Movies folder
	 * otherwise; recordings go in a JeepREC subfolder.
	 */
	private void initStorePath() {
		File sdDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdDir = Environment.getExternalStorageDirectory();
		} else {
			sdDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		}
		dir = new File(sdDir, "JeepREC");
		// getFreeSpace is 0 for a folder that does not exist yet, which would refuse the first recording.
		dir.mkdirs();
	}

	private File initFile() {
		// The folder is created again if it has gone since initStorePath. Names are twelve digits,
		// from two-digit year to second, followed by .mp4, so two starts in the same second get
		// the same name.
		if (dir.exists() || dir.mkdirs()) {
			file = new File(dir.getAbsolutePath(), new SimpleDateFormat(
					"yyMMddHHmmss'.mp4'").format(new Date()));
		} else {
			Log.wtf(TAG, "Failed to create storage directory: " + dir.getAbsolutePath());
			file = null;
		}
		return file;
	}

	/**
	 * Fades from 0 to 1 over 600 ms and then back, with no end, so one full blink takes 1200 ms.
	 * stopRecording ends it with setAnimation(null).
	 */
	private void setRedLightBlink(ImageView img) {
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(600); // 设置动画持续时间
		alphaAnimation.setRepeatCount(Animation.INFINITE);// 重复播放
		alphaAnimation.setRepeatMode(Animation.REVERSE);

		img.setAnimation(alphaAnimation);

		alphaAnimation.reset();
		alphaAnimation.start();
	}

	class TimeCountRunnable implements Runnable {

		@Override
		public void run() {
			// count is increased before formatting, so the first tick shows one second
			// (formatDuration(1000)).
			count++;
			currentTime = "时长"
					+ DateUtils.formatDuration(count * 1000);
			timeCnt_text.setText(currentTime);
			String videoSizeStr = "-";
			try {
				// The size is read only once a file is set; otherwise the display keeps "-".
				if (null != file
						&& StringUtils.hasText(file.getAbsolutePath())) {
					videoSizeStr = FileUtils.getFileSize(file
							.getAbsolutePath());
				}
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}

			long freeSpaceLog = dir.getFreeSpace();
			String freeSpaceMbStr = FileUtils.formetFileSize(freeSpaceLog);
			videoSize_text.setText("大小" + videoSizeStr + "/剩余"
					+ freeSpaceMbStr);

			String sysTimeStr = new SimpleDateFormat("HH:mm:ss").format(new Date());
			tv_system_time.setText(sysTimeStr);
			
			//判断电量、磁盘容量，决定是否继续录制
			if(!checkBattery()){
				stopRecording(null);
				return;
			}else if(!checkDiskStorage()){
				stopRecording(null);
				//使用递归删除老的视频，释放磁盘空间，并重新开始录像。
				recursionMakeDiskAndContinue();
				if(!checkDiskStorage()){
					Log.e(TAG, "磁盘空间低于500M无法录像，请删除文件后重试。");
					return;
				}else{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							startRecording(null);
						}
					}, 1000);
				}
			}else if(count>=60*2){//每个视频录制2分钟后分段
				stopRecording(null);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startRecording(null);
					}
				}, 1000);
			}else{
				// Each run schedules the next, which keeps the count near one per second for as
				// long as recording continues.
				timeHandler.postDelayed(this, 1000);
			}
		}

	}

	/**
	 * Inflates a layout holding an ad banner and loads an ad into it once the activity is created.
	 * It forwards pause, resume and destroy to the AdView, whose null checks cover calls made
	 * before onActivityCreated.
	 */
	public static class AdFragment extends Fragment {

		private AdView mAdView;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			mAdView = (AdView) getView().findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("32144E28F51FCD4B574C1E09B9477951")
			.build();
			mAdView.loadAd(adRequest);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.v_fragment_ad, container, false);
		}

		@Override
		public void onPause() {
			if (mAdView != null) {
				mAdView.pause();
			}
			super.onPause();
		}

		/** Called when returning to the activity */
		@Override
		public void onResume() {
			super.onResume();
			if (mAdView != null) {
				mAdView.resume();
			}
		}

		/** Called before the activity is destroyed */
		@Override
		public void onDestroy() {
			if (mAdView != null) {
				mAdView.destroy();
			}
			super.onDestroy();
		}

	}

	/**
	 * Orders by lastModified ascending, so the oldest file comes first. Comparing the values
	 * instead of subtracting them avoids long overflow.
	 */
	public class FileComparator implements Comparator<FileInfo> {
		// 按照最后修改时间排序，最旧的在前

		public int compare(FileInfo file1, FileInfo file2) {
			if (file1.lastModified == file2.lastModified) {
				return 0;
			}
			return file1.lastModified < file2.lastModified ? -1 : 1;
		}
	}

	/**
	 * Holds one folder entry for sorting and deletion; only file and lastModified are used by the
	 * deletion path.
	 */
	public class FileInfo {
		public String name;
		public String path;
		public long lastModified;
		public File file;
	}
	 private void monitorBatteryState()
	    {
	        // Runs on each battery-changed broadcast. It writes a status text and stores the level
	        // and status that checkBattery reads.
	        batteryLevelRcvr = new BroadcastReceiver() {
	            public void onReceive(Context context, Intent intent) {
	                StringBuilder sb = new StringBuilder();

	                int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
	                int level = -1; 
	                if (rawlevel >= 0 && scale > 0) {
	                    // Converts to a percentage, for example rawlevel 45 with scale 50 gives
	                    // 4500 / 50 = 90. A missing or zero scale leaves the level at -1.
	                    level = (rawlevel * 100) / scale;
	                }

	                // Overheating takes priority over the status text, but the level and status
	                // are still stored below.
	                if (BatteryManager.BATTERY_HEALTH_OVERHEAT == health) {
	                    sb.append("电池温度过高");
	                }
	                else {
	                    switch (status) {
	                    case BatteryManager.BATTERY_STATUS_CHARGING:
	                        sb.append("充电中" + level + "%");
	                        break;

	                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
	                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
	                        sb.append("剩余电量" + level + "%");
	                        break;

	                    case BatteryManager.BATTERY_STATUS_FULL:
	                        sb.append("电量满格" + level + "%");
	                        break;

	                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
	                        sb.append("电池状态未知");
	                        break;

	                    default:
	                        sb.append("'s battery is indescribable!");
	                    }
	                }
	                
	                batteryLevel=level;
	                batteryStatus=status;

	                batterLevel_text.setText(sb.toString());
	            }
	        };

	        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	        registerReceiver(batteryLevelRcvr, batteryLevelFilter);
	    }
	 /**
	  * Passes whenever the battery is charging, whatever the level. Otherwise the level must be
	  * above 5, so a discharging level of 5, or the initial -1, refuses.
	  */
	 private boolean checkBattery(){
		 //如果在充电状态则不限制时间，如果不在充电状态，则低于5%的时候停止录制
		 return batteryStatus==BatteryManager.BATTERY_STATUS_CHARGING||batteryLevel>5;
	 }
	 
	 private boolean checkDiskStorage(){
		return dir.getFreeSpace()>lowDiskStorage;
	 }
	 
	 /**
	  * Despite the name, this method is not recursive. It wraps every folder entry in a FileInfo,
	  * sorts them oldest first and lets deleteOldVideo do the repeated deletion.
	  */
	 private void recursionMakeDiskAndContinue(){
		Log.w(TAG, "磁盘空间不足，进入递归删除历史视频，从最旧的删起，至少删除250M。。。");
		if (dir.exists()) {
			File[] videos = dir.listFiles();
			// Every entry in dir is a deletion candidate, not only the .mp4 files written by
			// initFile. listFiles is null when dir cannot be read as a folder.
			if (videos != null && videos.length != 0) {
				ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
				for (int i = 0; i < videos.length; i++) {
					File file = videos[i];
					FileInfo fileInfo = new FileInfo();
					fileInfo.name = file.getName();
					fileInfo.path = file.getPath();
					fileInfo.lastModified = file.lastModified();
					fileInfo.file = file;
					fileList.add(fileInfo);
				}
				// 使用Collections.sort对文件列表进行排序，并用Comparator定义排序规则
				Collections.sort(fileList, new FileComparator());
				deleteOldVideo(fileList);
			}
		}
	 }
	 
	 /**
	  * Toggles the brightness: a stored system value above 50 becomes 50, anything else becomes
	  * 200. For example, 128 gives 50, and the window gets 50 / 255 ≈ 0.196. The value is written
	  * back to the system setting, so the next tap reads it and switches to the other level.
	  */
	 public void setBrightness(View view){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			int currentBright = Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, 255);
			int brightness=currentBright>50?50:200;
			lp.screenBrightness = brightness / 255.0f;
			getWindow().setAttributes(lp);
			Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, brightness);
	 }
	 
	 /**
	  * Deletes the head of the sorted list and recurses while free space is below lowDiskStorage
	  * plus leastDelStorage. For example, with 400 MiB free, deleting a 100 MiB file leaves 500
	  * MiB, still under 730 MiB, so the next oldest file goes. The run ends on an empty list, a
	  * head that no longer exists, a failed delete such as a non-empty folder, or an exception.
	  */
	 private void deleteOldVideo(ArrayList<FileInfo> sortFileList){
		 if(sortFileList!=null&&sortFileList.size()>0){
				try {
					File oldVideo=sortFileList.get(0).file;
					if(oldVideo.exists()){
						boolean isDeleteSucess=oldVideo.delete();
						if(isDeleteSucess){
							Log.i(TAG, "Delete file ["+oldVideo.getAbsolutePath()+"] sucessful!");
							//删除已删除的文件
							sortFileList.remove(0);
							//若删除一个文件后剩余的磁盘空间不足，则继续删除。至少删除250M，避免过于频繁的删除。
							if(dir.getFreeSpace()<lowDiskStorage+leastDelStorage){
								Log.i(TAG, "Current freeSpace is "+FileUtils.formetFileSize(dir.getFreeSpace())+",call recursion del");
								deleteOldVideo(sortFileList);
							}else{
								Log.i(TAG, "Current freeSpace is "+FileUtils.formetFileSize(dir.getFreeSpace())+",finish recursion call del");
							}
						}else{
							Log.e(TAG, "Delete file ["+oldVideo.getAbsolutePath()+"] failed!");
						}
					}
				} catch (Exception e) {
					Log.wtf(TAG, "deleteOldVideo catch an error", e);
				}
			}
	 }
}
