/*
 * Checks the about screen: it must show a version and a product note, open an outside page through
 * a VIEW Intent from one button, and finish from another button.
 */
package com.seltevex.jeeprec.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.seltevex.jeeprec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

	/**
	 * Built fresh for each test through setup, so the screen is already resumed before any click.
	 */
	private final VideoAboutActivity screen = Robolectric.buildActivity(VideoAboutActivity.class).setup().get();

	@Test
	public void showsVersionAndProductText() {
		assertEquals("当前版本：1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.tv_remark)).getText().toString().startsWith("产品说明："));
	}

	@Test
	public void microblogButtonOpensPageAndExitCloses() {
		screen.findViewById(R.id.b_open_weibo).performClick();
		// Robolectric records started activities instead of launching them, so the Intent can be
		// read back here.
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://social.example/u/1000000001", page.getDataString());
		screen.findViewById(R.id.b_exit_about).performClick();
		// Finishing is only requested, so the test checks isFinishing rather than destruction.
		assertTrue(screen.isFinishing());
	}
}
