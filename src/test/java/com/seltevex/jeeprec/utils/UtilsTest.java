/*
 * Covers the general Utils helpers directly under Robolectric: link and highlight spans on text
 * views, editor inserts, relative and formatted dates, empty-string rules, bitmap decoding and
 * sample sizing, photo capture and crop Intents, file deletion and naming, window and density
 * helpers, address text and map URL builders. The date checks are built from the current clock and
 * skip branches the calendar day cannot reach, so they hold on any run date.
 */
package com.seltevex.jeeprec.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads back the target of every URLSpan in the view's text, in span order.
	 */
	private static List<String> urls(TextView view) {
		List<String> urls = new ArrayList<String>();
		for (URLSpan span : ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class)) {
			urls.add(span.getURL());
		}
		return urls;
	}

	@Test
	public void linksAndHighlights() {
		TextView view = new TextView(context);
		// One text holds a mail address, a web link, a mention and a topic, and each gets its own
		// link span. The last argument is appended to the topic link after the commas.
		Utils.autoLink(view, "mail a@b.com see http://x.cn/ab @tom: #car# ok", "g1");
		List<String> urls = urls(view);
		assertTrue(urls.toString(), urls.containsAll(Arrays.asList("mailto:a@b.com", "http://x.cn/ab",
				"weibo://userinfo_view_v2/tom", "weibo://trends_view_v2/car,,,,,,g1")));
		// A second call replaces the earlier spans, so exactly two links remain. The blank last
		// argument still ends the topic link, as a single space.
		Utils.autoLink(view, new SpannableString("#car# @amy"), "  ");
		assertEquals(Arrays.asList("weibo://userinfo_view_v2/amy", "weibo://trends_view_v2/car,,,,,, "), urls(view));

		view.setText("#a #b# @c: http://d) #open");
		Utils.autoHighlight(view);
		// Highlighting must not change the characters, even with an unclosed topic and a bracket
		// after a link.
		assertEquals("#a #b# @c: http://d) #open", view.getText().toString());

		EditText edit = new EditText(context);
		edit.setText("ab");
		edit.setSelection(1);
		// With the cursor at 1, a placeholder topic in hash marks is inserted there and its inner
		// seven characters, 2 to 9, are selected so they can be typed over.
		Utils.tool_n(edit);
		assertEquals("a#请插入话题名称#b", edit.getText().toString());
		assertEquals(2, edit.getSelectionStart());
		assertEquals(9, edit.getSelectionEnd());
		edit.setText("abc");
		edit.setSelection(1, 2);
		// The selection is replaced by the mention sign, and the cursor lands right after it.
		Utils.tool_at(edit);
		assertEquals("a@c", edit.getText().toString());
		assertEquals(2, edit.getSelectionStart());
	}

	private static Date at(Calendar day, int hour, int minute) {
		// Works on a copy, so the day passed in is never changed.
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c.getTime();
	}

	private static Calendar plusDays(Calendar day, int days) {
		Calendar c = (Calendar) day.clone();
		c.add(Calendar.DATE, days);
		return c;
	}

	@Test
	public void relativeDates() {
		Calendar now = Calendar.getInstance();
		Date today = at(now, 9, 30);
		assertEquals("今天 09:30", Utils.getRelativeDate(today));
		assertEquals("今天 09:30", Utils.getRelativeDateUnYear(today));
		assertEquals("上午9:30", Utils.getRelativeDate_Detal(today, false));

		Date yesterday = at(plusDays(now, -1), 20, 15);
		assertTrue(Utils.getRelativeDateYestoday(yesterday));
		assertFalse(Utils.getRelativeDateYestoday(today));
		// On the first day of the year, yesterday falls in the previous year and takes another
		// branch, so the yesterday texts are only checked on other days.
		if (now.get(Calendar.DAY_OF_YEAR) > 1) {
			assertEquals("昨天晚上", Utils.getRelativeDate_Detal(yesterday, false));
			assertEquals("昨天晚上20:15", Utils.getRelativeDate_Detal(yesterday, true));
		}

		String[] weekdays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		// Tries day offsets until one lands in the same year and week as today, checks the weekday
		// name with an afternoon time, and stops. If no offset fits, nothing is checked.
		for (int offset : new int[] { 2, 3, 4, 5, 6, -2, -3, -4, -5, -6 }) {
			Calendar day = plusDays(now, offset);
			if (day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& day.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR)) {
				assertEquals(weekdays[day.get(Calendar.DAY_OF_WEEK) - 1] + "下午14:00",
						Utils.getRelativeDate_Detal(at(day, 14, 0), true));
				break;
			}
		}

		Calendar thisYear = plusDays(now, -10);
		// Ten days back, or ten days forward when going back crosses into another year, gives a
		// date in this year but not in this week.
		if (thisYear.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			thisYear = plusDays(now, 10);
		}
		Date other = at(thisYear, 16, 5);
		assertEquals(new SimpleDateFormat("MM月dd日 16:05").format(other), Utils.getRelativeDate(other));
		assertEquals(new SimpleDateFormat("M月d日下午").format(other), Utils.getRelativeDate_Detal(other, false));

		// The deprecated constructor counts years from 1900 and months from 0, so this is
		// 2001-02-03 04:05:06 local time.
		Date old = new Date(101, 1, 3, 4, 5, 6);
		assertEquals("2001年02月03日 04:05", Utils.getRelativeDate(old));
		assertEquals("02月03日 04:05", Utils.getRelativeDateUnYear(old));
		assertEquals("2001年2月3日凌晨", Utils.getRelativeDate_Detal(old, false));
		assertEquals("2001年2月3日凌晨4:05", Utils.getRelativeDate_Detal(old, true));
		assertEquals("未知", Utils.getRelativeDate(null));
	}

	@Test
	public void dateFormats() throws Exception {
		assertNull(Utils.getGMTFromDate(null, "yyyy"));
		// Epoch zero is printed in GMT, whatever the default zone.
		assertEquals("1970-01-01 00:00", Utils.getGMTFromDate(new Date(0), "yyyy-MM-dd HH:mm"));
		assertEquals("Thu Jan 01 00:00:00 GMT 1970", Utils.getStringTypeDate(new Date(0)));
		assertEquals("Thu Jan 01 00:00:01.250 GMT 1970", Utils.getStringTypeDatePrivate(new Date(1250)));
		// date2Display takes seconds: 60 matches a Date of 60000 ms.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(60000)), Utils.date2Display(60L));
		// 90,061,000 ms is one day, one hour, one minute and one second. The pattern has no
		// seconds, so the result drops to 90,060,000 ms.
		assertEquals(new Date(90060000L), Utils.parseDate1(90061000L, "yyyy-MM-dd HH:mm"));
		// Parsed as local midnight of 2 January 2014.
		assertEquals(new Date(114, 0, 2).getTime(), Utils.date2Store("2014/01/02"));
		assertEquals(new SimpleDateFormat("H:mm").format(new Date(60000)), Utils.time2Display(60L));
		Locale locale = Locale.getDefault();
		try {
			// getLocalDateTo changes the default locale to English as a side effect, so the old
			// locale is restored in finally.
			assertNotNull(Utils.getLocalDateTo());
			assertEquals(Locale.ENGLISH, Locale.getDefault());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void strings() {
		// null, empty, blank and the text NULL all count as empty, and each turns into an empty
		// link.
		for (String empty : new String[] { null, "", "  ", "NULL" }) {
			assertTrue(Utils.isEmptyString(empty));
			assertEquals("", Utils.correct2WEBLink(empty));
		}
		assertFalse(Utils.isEmptyString("a"));
		assertEquals("http://a.cn", Utils.correct2WEBLink("http://a.cn"));
	}

	@Test
	public void bitmaps() throws Exception {
		// Bytes that do not decode give null rather than an exception.
		assertNull(Utils.bytes2Bimap(new byte[0]));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		assertEquals(800, Utils.bytes2Bimap(png.toByteArray()).getWidth());
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		assertSame(bitmap, ((BitmapDrawable) Utils.bitmap2Drawable(bitmap)).getBitmap());

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		// A 4000x3000 image asked for at 400x400 expects 8. Asking for the full size expects 1,
		// and so does a width of 150 that is already under the request.
		assertEquals(8, Utils.calculateInSampleSize(options, 400, 400));
		assertEquals(1, Utils.calculateInSampleSize(options, 4000, 3000));
		options.outWidth = 150;
		assertEquals(1, Utils.calculateInSampleSize(options, 400, 400));

		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png.toByteArray());
		}
		// A 100x100 request must decode the 800-wide PNG at a reduced size.
		assertTrue(Utils.getSmallBitmap(file.getPath(), 100, 100).getWidth() < 800);
	}

	@Test
	public void photoIntents() {
		File photo = new File(context.getCacheDir(), "p.jpg");
		Uri picked = Uri.parse("content://media/1");
		// Storage state is switched through the shadow, so both branches run in one test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Utils.chekSDCardExist());
		Intent capture = Utils.getPicFromCapture(context, photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals(Uri.fromFile(photo), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Intent inner = Utils.getPicFromSDCard(context).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
		assertEquals("image/*", inner.getType());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(Utils.chekSDCardExist());
		// Without storage, both photo Intents come back null and a toast reports the missing card.
		assertNull(Utils.getPicFromCapture(context, photo));
		assertNull(Utils.getPicFromSDCard(context));
		assertEquals("没有sd卡", ShadowToast.getTextOfLatestToast());

		// Mode 1 crops the captured photo file. Mode 2 crops the picked URI and writes the result
		// to the photo file.
		assertEquals(Uri.fromFile(photo), Utils.cameraCrop(photo, picked, 1).getData());
		Intent crop = Utils.cameraCrop(photo, picked, 2);
		assertEquals(picked, crop.getData());
		assertEquals(Uri.fromFile(photo), crop.getParcelableExtra("output"));
	}

	@Test
	public void files() throws Exception {
		File photo = new File(Utils.mStorePath, "a.jpg");
		photo.getParentFile().mkdirs();
		assertTrue(photo.createNewFile());
		// The file name is taken from the URL's name parameter and looked up in mStorePath. A
		// second delete of the same name gives false.
		assertTrue(Utils.delPhoto("http://img.cn/show?name=a.jpg"));
		assertFalse(photo.exists());
		assertFalse(Utils.delPhoto("http://img.cn/show?name=a.jpg"));

		File root = new File(context.getCacheDir(), "tree");
		assertTrue(new File(root, "sub/deeper").mkdirs());
		assertTrue(new File(root, "sub/deeper/f").createNewFile());
		assertTrue(new File(root, "g").createNewFile());
		// The tree is emptied but the root stays. With only a plain file left in the root, the
		// call is expected to return false.
		assertTrue(Utils.delAllFile(root.getPath()));
		assertEquals(0, root.list().length);
		assertTrue(new File(root, "h").createNewFile());
		assertFalse(Utils.delAllFile(root.getPath()));
		assertTrue(new File(root, "i").createNewFile());
		// delFolder also removes the root itself.
		Utils.delFolder(root.getPath());
		assertFalse(root.exists());

		// Each name carries the time as eight digits and then six digits, between a prefix and an
		// extension.
		assertTrue(Utils.getPhotoFileName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		assertTrue(Utils.getVideoFileName().matches("VIDEO_\\d{8}_\\d{6}\\.mp4"));
		assertTrue(Utils.getDownloadFileName().matches("weibo_\\d{8}_\\d{6}\\.apk"));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void ui() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.setLayoutAlpha(activity, 0.5f);
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);

		View view = new View(context);
		AnimationDrawable animation = new AnimationDrawable();
		animation.addFrame(new ColorDrawable(), 100);
		view.setBackground(animation);
		animation.start();
		// Stopping must halt an AnimationDrawable that is set as the view's background.
		Utils.stopAnimation(view);
		assertFalse(animation.isRunning());

		// The hdpi qualifier gives density 1.5, so 3 dp is 4.5 px, expected as 5, and 5 px is
		// about 3.33 dp, expected as 3.
		assertEquals(5, Utils.dip2px(context, 3));
		assertEquals(3, Utils.px2dip(context, 5));
	}

	@Test
	public void mapsAndText() {
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		address.setLocality("深圳市");
		address.setSubLocality("南山区");
		address.setThoroughfare("科技路");
		// The address text joins province, city, district and street with no separators.
		assertEquals("广东省深圳市南山区科技路", Utils.formatAddress(address));
		// Some map builders keep the argument order and others write the second argument first.
		// Names are URL-encoded, so a space becomes a plus.
		assertTrue(Utils.getGoogleMapUrl(1.5, 2.5).endsWith("&markers=color:red|1.5,2.5"));
		assertEquals("http://st.map.soso.com/api?size=580*200&zoom=16&center=2.5,1.5&markers=2.5,1.5",
				Utils.getSosoMapUrl(1.5, 2.5));
		assertTrue(Utils.getSosoMapUrl(1.5, 2.5, 100, 50).startsWith("http://st.map.soso.com/api?size=100*50&"));
		assertEquals("http://www.amap.com/?q=1.5,2.5&name=a+b&dev=0", Utils.getAmapMapUrl(1.5, 2.5, "a b"));
		assertTrue(Utils.getBaiduMapUrl(1.5, 2.5).endsWith("&markers=2.5,1.5"));
		// The trace text begins with the exception's toString.
		assertTrue(Utils.getStackTrace(new IllegalStateException("boom")).startsWith("java.lang.IllegalStateException: boom"));
	}
}
