/*
 * Shows an about screen full-screen with no title bar, inflating its layout and filling a version
 * label and a fixed product description when created. Two public handlers taking a View close the
 * screen or open a web page through a view intent.
 */
package com.seltevex.jeeprec.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.seltevex.jeeprec.R;
import com.seltevex.jeeprec.utils.AndroidUtils;

public class VideoAboutActivity extends Activity {
	
	private static final String TAG = "VideoAboutActivity"; 
	
	private Button b_exit_about;
	private Button b_open_weibo;
	
	private TextView tv_version, tv_contactme, tv_remark;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so this call has to stay above
		// the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_about);
		
		tv_version = (TextView) super.findViewById(R.id.tv_version);
		tv_contactme = (TextView) super.findViewById(R.id.tv_contactme);
		tv_remark = (TextView) super.findViewById(R.id.tv_remark);
		
		initData();
	}


	private void initData() {
		// The returned version string is shown after a fixed label.
		String version = AndroidUtils.getVersion(VideoAboutActivity.this);
		tv_version.setText("当前版本：" + version);
		// The description is a constant built by concatenation, with each numbered feature
		// starting on its own line through the newline characters.
		String string = "产品说明：可靠稳定全自动傻瓜化的手机行车记录仪，录像效果取决于你的手机分辨率，相比专业级记录仪毫不逊色，夜景录像效果甚好。" +
		"\n实用功能：" +
		"\n1, 录制界面一键设置屏幕亮度，既可降低电耗，又可监控是否正在录制，" +
		"\n2，单段视频录制时间2分钟，单段1080p视频约200m，" +
		"\n3，磁盘容量小于500M时自动删除最旧的文件，实现循环录像，" +
		"\n4，录制界面支持电池状态、磁盘剩余容量显示，" +
		"\n5，录制时app进入后台自动保存视频，打开app时恢复录像，解决来电话、app最小化、切换app等场景可能导致视频丢失的问题，" +
		"\n6，录制时磁盘空间不足、剩余电量5%时，自动保存视频，停止录像，并发出警告提示，" +
		"\n7，支持视频播放、删除，可分享到QQ等社交媒体、网盘，也可以直接拷贝sd卡的视频到电脑端，" +
		"\n8，完美的视频播放器，" +
		"\n免费版在不影响功能使用的前提下，增加广告显示，广告不会写入视频文件中，以后的付费版会去广告，请关注微博获得产品动态。"
		;
		tv_remark.setText(string);
	}
	
	/**
	 * finish removes this activity and returns to whichever screen launched it.
	 */
	public void exitAbout(View v) {
		finish();
	}
	
	public void openWeibo(View v) {
		// Opens the product's microblog page in the browser
		Uri uri = Uri.parse("http://social.example/u/1000000001");
		// A view intent on an http URI lets the system pick an app that handles web links.
		Intent it = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(it);
	}
}
