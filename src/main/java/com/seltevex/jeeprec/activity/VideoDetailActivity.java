/*
 * Shows one video at a time from the folder named by the "storePath" intent extra, with its first
 * frame, date, duration, size and filename. onCreate lists that folder once into mData, newest
 * first. After that every change of entry goes through initDataShow, which fills the text fields
 * at once and starts a LoadThumbnailAsyncTask for the frame and duration. showIndex is the shared
 * cursor: the previous and next handlers step it by one, and play, share and delete act on the
 * mData entry it points at. While a load runs the previous and next buttons are off, and the task
 * turns them back on when it posts its result.
 */
package com.seltevex.jeeprec.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltevex.jeeprec.R;
import com.seltevex.jeeprec.utils.BitmapUtils;
import com.seltevex.jeeprec.utils.DateUtils;
import com.seltevex.jeeprec.utils.FileUtils;
import com.seltevex.jeeprec.utils.MediaDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Displays detailed information about a video, including a still image and
 * the time the video was last modified. The buttons provide a way to navigate
 * to the previous or the next video in the list.
 */
public class VideoDetailActivity extends FragmentActivity {
	
	private static final String TAG = "VideoDetailActivity";

	/**
	 * Provides information about a video file.
	 */
	public class FileInfo {
		/** The filename of the video file. */
		public String name;

		/** The full path to the video file. */
		public String path;

		/**
		 * The time the video file was last modified, in milliseconds since
		 * January 1, 1970.
		 */
		public long lastModified;
		/**
		 * The File itself; the date and size shown, playback, sharing and deletion all go through
		 * it rather than through path.
		 */
		public File file;
	}
	
	private TextView tv_num_index, tv_video_date, tv_video_duration,tv_video_size,tv_filename;
	private ImageView iv_first_frame;
	private ImageButton ib_play_video, ib_list_pre, ib_list_next, ib_exit,
			ib_share, ib_delete;
	private ProgressBar pb_loading;
	
	private File videoDir = null;
	/**
	 * Stays -1 while the list is empty; playVideo, shareVideo and deleteVideo index mData with it,
	 * so they need it to point at an existing entry.
	 */
	private int showIndex = -1; // 显示的条目索引
	/**
	 * Filled once in onCreate and afterwards only shrinks, when deleteVideo removes the shown
	 * entry; the folder is not listed again.
	 */
	private ArrayList<FileInfo> mData;
	/**
	 * Called when the activity is first created. Loads the videos of the
	 * directory passed as "storePath" and shows the first one.
	 * 
	 * @param savedInstanceState
	 *            Saved information for app instances.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature must run before setContentView on the next line, otherwise the
		// framework throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.video_detail);
		
		tv_num_index = (TextView) super.findViewById(R.id.tv_num_index);
		tv_video_date = (TextView) super.findViewById(R.id.tv_video_date);
		tv_video_duration = (TextView) super.findViewById(R.id.tv_video_duration);
		tv_video_size = (TextView)super.findViewById(R.id.tv_video_size);
		tv_filename = (TextView) super.findViewById(R.id.tv_filename);
		iv_first_frame = (ImageView) super.findViewById(R.id.iv_first_frame);

		ib_play_video = (ImageButton) super.findViewById(R.id.ib_play_video);
		ib_list_pre = (ImageButton) super.findViewById(R.id.ib_list_pre);
		ib_list_next = (ImageButton) super.findViewById(R.id.ib_list_next);
		ib_exit = (ImageButton) super.findViewById(R.id.ib_exit);
		ib_share = (ImageButton) super.findViewById(R.id.ib_share);
		ib_delete = (ImageButton) super.findViewById(R.id.ib_delete);
		pb_loading = (ProgressBar) super.findViewById(R.id.pb_loading);
		
		ib_play_video.setVisibility(View.GONE);
		
		Intent intent = super.getIntent();
		// The extra is required: without "storePath" this is null, and new File(null) throws a
		// NullPointerException.
		String storePath = intent.getStringExtra("storePath");
		videoDir = new File(storePath);
		
		mData = getData();
		
		// Index 0 is the newest file, because getData sorts newest first.
		initDataShow(0);
	}
	
	/**
	 * Makes toShowIndex the shown entry when it lies in 0..size-1 and does nothing otherwise, so
	 * stepping past either end is ignored; an empty list instead clears and disables the whole
	 * screen, whatever the index.
	 */
	private void initDataShow(int toShowIndex) {
		if(mData.size() > 0){
			if (toShowIndex > -1 && toShowIndex < mData.size()) {
				FileInfo fileInfo = mData.get(toShowIndex);
				// The frame and duration arrive later from the task, while the date, size and name
				// below are set right away on the UI thread.
				LoadThumbnailAsyncTask asyncTask = new LoadThumbnailAsyncTask();
				asyncTask.execute(fileInfo);
				
				showIndex = toShowIndex;
				
				// The position is shown 1-based: index 2 of a 10-item list reads "(3/10)".
				tv_num_index.setText("我的视频("+(toShowIndex+1) + "/"+mData.size()+")");
				SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The date is read from the file now, not from the lastModified captured at
				// listing; DateFormat.format(Object) takes the boxed long as milliseconds, in the
				// device's default time zone.
				tv_video_date.setText(time.format(fileInfo.file.lastModified()));
				
				tv_video_size.setText(FileUtils.getFileSize(fileInfo.file.getAbsolutePath()));
				
				tv_filename.setText(fileInfo.name);
			}
		}else {
			ib_play_video.setVisibility(View.GONE);
			pb_loading.setVisibility(View.GONE);
			iv_first_frame.setImageBitmap(null);
			
			ib_list_pre.setEnabled(false);
			ib_list_next.setEnabled(false);
			
			tv_num_index.setText("我的视频(0)");
			tv_video_date.setText("");
			tv_video_duration.setText("");
			tv_video_size.setText("");
			tv_filename.setText("");
			
			showIndex = -1;
			ib_share.setEnabled(false);
			ib_delete.setEnabled(false);
		}
	}

	/**
	 * Returns an empty list when the folder is missing or unreadable; otherwise it holds every
	 * entry listFiles gives, subfolders included, with no filter on file type.
	 */
	private ArrayList<FileInfo> getData() {
		ArrayList<FileInfo> data = new ArrayList<FileInfo>();

		File video_file;
		// Loop through all of the files in the saved video directory, newest
		// first.
		if (videoDir.exists()) {
			File[] videos = videoDir.listFiles();
			// listFiles is null when the path cannot be read as a folder.
			if (videos == null) {
				return data;
			}

			for (int i = 0; i < videos.length; i++) {
				video_file = videos[i];
				FileInfo fileInfo = new FileInfo();
				fileInfo.name = video_file.getName();
				fileInfo.path = video_file.getPath();
				fileInfo.lastModified = video_file.lastModified();
				fileInfo.file = video_file;
				data.add(fileInfo);
			}

			// Collections.sort is stable, so files with equal timestamps keep the order listFiles
			// returned them in.
			Collections.sort(data, new FileComparator());
		}

		return data;
	}

	/**
	 * Carries the result from doInBackground to onPostExecute; any field may be null when the file
	 * is gone or decoding fails.
	 */
	class VideoMetadata {
		public Bitmap firstFrame;
		public String duration;
		public String createDate;
	}
	
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView info;
		public Button viewBtn;
	}
	
	/**
	 * Decodes one video's frame and duration off the UI thread; only the first FileInfo passed to
	 * execute is used.
	 */
	class LoadThumbnailAsyncTask extends AsyncTask<FileInfo, String, VideoMetadata> {

		public LoadThumbnailAsyncTask() {
			super();
		}

		@Override
		protected VideoMetadata doInBackground(FileInfo... params) {
			FileInfo fileInfo = params[0];

			VideoMetadata videoMetadata = new VideoMetadata();
			// If the file no longer exists, the decoder holds no retriever, so the frame and the
			// duration both come back null.
			MediaDecoder mediaDecoder = new MediaDecoder(
					fileInfo.file.getAbsolutePath());
			String videoDuration = mediaDecoder.getVedioDuration();
			Log.i(TAG, "videoDuration " + videoDuration);
			try {
				// Takes the frame nearest 1000 ms, one second into the video.
				Bitmap firstFrameBmp = mediaDecoder.decodeFrame(1000);
				if (firstFrameBmp != null) {
					// Crops to a centered 200x200 square; a failed crop yields null, which later
					// clears the image view.
					firstFrameBmp = BitmapUtils.centerSquareScaleBitmap(firstFrameBmp,
							200);
				}
				videoMetadata.firstFrame = firstFrameBmp;
				videoMetadata.duration = mediaDecoder.getVedioDuration();
				videoMetadata.createDate = mediaDecoder.getVedioCreateDate();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "OutOfMemoryError", e);
				publishProgress("OutOfMemoryError when get thumbnail");
			}
			// Runs after both the normal path and the caught error, freeing the retriever before
			// the result is handed back.
			mediaDecoder.release();
			return videoMetadata;
		}

		@Override
		protected void onPreExecute() {
			// execute calls this on the UI thread before the background work starts, so previous
			// and next are already off when initDataShow returns.
			ib_play_video.setVisibility(View.GONE);
			pb_loading.setVisibility(View.VISIBLE);
			iv_first_frame.setImageBitmap(null);

			ib_list_pre.setEnabled(false);
			ib_list_next.setEnabled(false);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			Toast.makeText(VideoDetailActivity.this, values[0], Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		protected void onPostExecute(VideoMetadata result) {
			// doInBackground always returns an object, so this branch runs for every load that
			// finishes.
			if (result != null) {
				ib_play_video.setVisibility(View.VISIBLE);
				pb_loading.setVisibility(View.GONE);
				iv_first_frame.setImageBitmap(result.firstFrame);

				ib_list_pre.setEnabled(true);
				ib_list_next.setEnabled(true);

				// The duration is a millisecond string: "65000" gives 65000, while null or
				// non-numeric text makes Long.valueOf throw NumberFormatException and leaves 0.
				long longDuration = 0;
				try {
					longDuration = Long.valueOf(result.duration);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				tv_video_duration.setText(DateUtils.formatDuration(longDuration));
			}
		}

	}
	
	public void playVideo(View v){
		Intent intent = new Intent(this, VideoPlaybackActivity.class);
		intent.setData(Uri.fromFile(mData.get(showIndex).file));
		super.startActivity(intent);
	}
	
	/**
	 * At index 0 this asks for -1, which initDataShow ignores, so the screen stays on the first
	 * entry.
	 */
	public void listPreVideo(View v){
		initDataShow(showIndex-1);
	}
	
	public void listNextVideo(View v){
		initDataShow(showIndex+1);
	}
	
	public void exitList(View v){
		finish();
	}
	
	/**
	 * Sends a file Uri with a wildcard MIME type and lets the user pick the receiving app from a
	 * chooser.
	 */
	public void shareVideo(View v){
		Intent share = new Intent(Intent.ACTION_SEND);
		
		Uri uri = Uri.fromFile(mData.get(showIndex).file);
		
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setType("*/*");
		startActivity(Intent.createChooser(share, "Share"));
	}
	
	/**
	 * An entry leaves mData only when the delete succeeds and the file is then confirmed gone.
	 */
	public void deleteVideo(View v){
		if(deleteFile(showIndex)){
			if(!mData.get(showIndex).file.exists()){
				// Example of the index chosen next: with 3 entries, deleting index 2 leaves 2 and
				// shows index 1; deleting the only entry gives 0 < 0 false, so -1, and
				// initDataShow clears the screen.
				mData.remove(showIndex);
				
				Toast.makeText(VideoDetailActivity.this, "成功删除1个文件",
						Toast.LENGTH_SHORT).show();
				
				// when the last entry was removed, show the new last one
				initDataShow(showIndex < mData.size() ? showIndex : mData.size() - 1);
			}
		}else {
			Toast.makeText(VideoDetailActivity.this, "删除个文件失败",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Turns the entry's File into a file Uri and back into a path, then returns what File.delete
	 * reports; on false the caller leaves the list untouched.
	 */
	private boolean deleteFile(int index) {

		Uri fileUri = Uri.fromFile(mData.get(index).file);

		boolean del = false;
		File file = new File(fileUri.getPath());
		if (file.delete()) {
			Log.d(TAG, "Deleted: " + fileUri);
			del = true;
		} else {
			Log.d(TAG, "Failed to delete: " + fileUri);
		}

		return del;
	}
	
	/**
	 * Orders by lastModified, newest first: a file older than the other returns +1 and sorts after
	 * it. Comparing instead of subtracting keeps large long gaps from overflowing an int result.
	 */
	public class FileComparator implements Comparator<FileInfo> {
		public int compare(FileInfo file1, FileInfo file2) {
			if (file1.lastModified < file2.lastModified) {
				return +1;
			} else if (file1.lastModified == file2.lastModified) {
				return 0;
			} else {
				return -1;
			}
		}
	}
	
	/**
	 * Static, with a public no-argument constructor, because the framework needs both to recreate
	 * a fragment on its own.
	 */
	public static class AdFragment extends Fragment {

		private AdView mAdView;

		public AdFragment() {
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// onActivityCreated comes after onCreateView, so getView() already returns the
			// inflated ad layout here.
			mAdView = (AdView) getView().findViewById(R.id.adView);
			/**
			 *  Request for Ads
			 */
			AdRequest adRequest = new AdRequest.Builder()
								.addTestDevice("YOUR_TEST_DEVICE_ID")
								.build();
			// Load ads into Banner Ads
			mAdView.loadAd(adRequest);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.v_fragment_ad, container, false);
		}

		@Override
		public void onPause() {
			// mAdView stays null until onActivityCreated has run, hence the null checks here, in
			// onResume and in onDestroy.
			if (mAdView != null) {
				mAdView.pause();
			}
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			if (mAdView != null) {
				mAdView.resume();
			}
		}

		/** Called before the fragment is destroyed. */
		@Override
		public void onDestroy() {
			// Destroy the AdView.
			if (mAdView != null) {
				mAdView.destroy();
			}
			super.onDestroy();
		}
	}
}
