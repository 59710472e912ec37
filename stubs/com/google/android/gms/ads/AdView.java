/*
 * Stand-in for the Google Mobile Ads banner view: the ad service can't be had here. It is a plain
 * text view that shows a placeholder once loadAd is called and clears it on destroy.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This only shows the text AD, where the real AdView fetches an ad from the network.
	 */
	public void loadAd(AdRequest adRequest) {
		setText("AD");
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		setText("");
	}
}
