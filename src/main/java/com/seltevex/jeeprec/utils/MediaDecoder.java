/*
 * Wraps one MediaMetadataRetriever opened on a file path: the constructor reads the duration once,
 * decodeFrame and the getters query that retriever, and release must come last. For a path that
 * does not exist no retriever is made, so frame and duration are null.
 */
package com.seltevex.jeeprec.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;

public class MediaDecoder {

	private static final String TAG = "MediaDecoder";

	private MediaMetadataRetriever retriever = null;

	private String videoDuration ;

	/**
	 * 构造函数，路径是文件路径
	 */
	public MediaDecoder(String dataPath) {
		File file = new File(dataPath);
		if (file.exists()) {
			retriever = new MediaMetadataRetriever();
			retriever.setDataSource(dataPath);
			// The duration comes back as a millisecond string, or null when the file carries none.
			videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			Log.i(TAG, "videoDuration : "+videoDuration);
		}

	}

	/**
	 * 解码得到需要时间点的一帧，并输出成bitmap
	 *
	 * @param time time of the frame in milliseconds
	 */
	public Bitmap decodeFrame(long time) {
		Bitmap retBitmap = null;

		if (retriever == null) {
			Log.e(TAG, "retriever is null!");
			return null;
		}

		// getFrameAtTime takes microseconds, so 1000 ms becomes 1,000,000; OPTION_CLOSEST picks
		// the nearest frame, not only a key frame.
		retBitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST);

		if (retBitmap == null) {
			Log.e(TAG, "bitmap is null!");
			return null;
		}

		return retBitmap;
	}

	public String getVedioDuration() {
		return videoDuration;
	}

	public String getVedioCreateDate() {
		String videoDate = "";
		if (retriever != null) {
			videoDate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
		}
		return videoDate;
	}

	/** Frees the native retriever and its open file; the decoder is not used afterwards. */
	public void release() {
		if (retriever != null) {
			try {
				retriever.release();
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
	}

}
