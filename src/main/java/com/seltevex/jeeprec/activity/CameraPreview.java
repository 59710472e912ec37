/*
 * Shows a live picture from a camera the caller has already opened. The view registers itself for
 * its own surface callbacks, and when the surface is created it hands that surface to the camera
 * and starts the preview. Size changes and surface loss are ignored, so stopping and releasing the
 * camera stay with the caller.
 */
package com.seltevex.jeeprec.activity;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 摄像头预览，Surface创建后开始显示预览画面
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CameraPreview";

	private final Camera camera;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;
		// Without this registration surfaceCreated never runs and no preview starts.
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The display has to be attached before startPreview, which draws into it.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			// Failure is only logged, so the view stays blank and the caller is not told.
			Log.w(TAG, "Failed to start preview", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
