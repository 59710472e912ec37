/*
 * Full-screen player for one video: it takes the URI carried as the starting Intent's data, hands
 * it to the layout's VideoView with a MediaController for pause and seek, and starts playing at
 * once.
 */
package com.seltevex.jeeprec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.seltevex.jeeprec.R;

/**
 * 播放启动Intent的data所指的视频
 */
public class VideoPlaybackActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title request must come before setContentView, because the platform refuses
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_playback);

		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		// The data is used unchanged, so any URI the VideoView can open works, such as the file
		// URI the list screen sends.
		videoView.setVideoURI(getIntent().getData());
		videoView.start();
	}
}
