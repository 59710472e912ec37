package com.seltevex.jeeprec.utils;

import android.graphics.Bitmap;

public class BitmapUtils {
	/**
	 * Scales the bitmap so that its shorter edge is edgeLength and crops the
	 * centered square. Bitmaps not larger than edgeLength on both edges are
	 * returned unchanged; null is returned on failure.
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		if (null == bitmap || edgeLength <= 0) {
			return null;
		}
		Bitmap result = bitmap;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();
		// If either edge is already at most edgeLength, the input itself is returned uncropped.
		if (widthOrg > edgeLength && heightOrg > edgeLength) {
			// Example: 640x480 at 200 gives 200*640/480 = 266, so the bitmap is scaled to 266x200
			// and cropped from x 33, y 0.
			int longerEdge = edgeLength * Math.max(widthOrg, heightOrg)
					/ Math.min(widthOrg, heightOrg);
			int scaledWidth = widthOrg > heightOrg ? longerEdge
					: edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength
					: longerEdge;
			Bitmap scaledBitmap;
			try {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap,
						scaledWidth, scaledHeight, true);
			} catch (Exception e) {
				return null;
			}
			int xTopLeft = (scaledWidth - edgeLength) / 2;
			int yTopLeft = (scaledHeight - edgeLength) / 2;

			try {
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft,
						yTopLeft, edgeLength, edgeLength);
				scaledBitmap.recycle();
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}
}
