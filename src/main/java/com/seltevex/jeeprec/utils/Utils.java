/*
 * Static helpers for an Android client: they turn mentions, topics, emails and web links in a
 * TextView into clickable spans, render timestamps as short relative labels, build camera, gallery
 * and crop intents, decode down-scaled bitmaps, delete files under external storage, convert
 * between dp and px, and build static-map URLs. The relative-date method combines the hour-label,
 * yesterday and same-week helpers. Shared static state ties some calls together: autoLink stores
 * the group id that the topic link filter later reads. formatMap caches the formatters used by
 * both getGMTFromDate and parseDate1. delPhoto resolves names against mStorePath.
 */
package com.seltevex.jeeprec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.util.Linkify;
import android.text.util.Linkify.TransformFilter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.time.DateFormatUtils;

public class Utils {

	public static final String AMAP_MAP_PREFIX = "http://www.amap.com/";

	public static final String SOSO_MAP_PREFIX = "http://st.map.soso.com/api";

	public static final String DATE_DISPLAY_FORMAT = "yyyy/MM/dd hh:mm:ss";

	public final static String BASE_FILE_DIR = "Kingdee";

	/**
	 * Public and non-final, so any caller may repoint it; delPhoto builds its file paths from
	 * whatever value it holds at call time.
	 */
	public static String mStorePath = Environment.getExternalStorageDirectory()
			+ File.separator + BASE_FILE_DIR + File.separator + "Images"
			+ File.separator;
	public static String mStoreVideoPath = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ BASE_FILE_DIR
			+ File.separator + "Videos" + File.separator;

	/**
	 * Written by autoLink just before the topic links are built and read inside
	 * TRENDS_TRANSFORM_FILTER, so it only holds the right value for the autoLink call in progress.
	 */
	private static String groupId;

	private static final String insertAt = "@";
	private static final String insertTitle = "#\u8bf7\u63d2\u5165\u8bdd\u9898\u540d\u79f0#";

	private static final String NAME_URL = "weibo://userinfo_view_v2/";
	/**
	 * An at-sign followed by one or more characters that are not whitespace, listed ASCII
	 * punctuation, or the listed full-width punctuation; the match stops at the first such
	 * character.
	 */
	private static final Pattern NAME_MATCHER = Pattern
			.compile("@[^\\s\\$\\^\\[\\]\\?:!#%&=;@'\"<>\f$\uff0c\uff1b\uff1a\u201c\u201d\u3002\uff01\u3001\uff1f]+");
	private static final TransformFilter NAME_TRANSFORM_FILTER = new TransformFilter() {
		public String transformUrl(Matcher match, String url) {
			// Drops the leading at-sign, so a match "@alice" becomes the URL NAME_URL + "alice".
			return url.substring(1, url.length());
		}
	};

	/**
	 * Matches only the http scheme, then dot-separated host labels and an optional path; the
	 * commas inside the path class are literal, so a comma counts as a path character too.
	 */
	private static final Pattern WEB_SHORT_LINK_MATCHER = Pattern
			.compile("http://([\\w-]+\\.)+[\\w-]+(/[a-z,A-Z,0-9,_./?%]*)?");

	private static final Pattern CN_REMOVE_MATCHER = Pattern
			.compile("http://[/,.,\u4e00-\u9fa5,a-z,A-Z,0-9,_]+[\u4e00-\u9fa5]+");

	private static final String TRENDS_URL = "weibo://trends_view_v2/";
	/**
	 * Reluctant match between two hash signs with no hash or backslash inside, so "#a# and #b#"
	 * yields two topics rather than one long one.
	 */
	private static final Pattern TRENDS_MATCHER = Pattern
			.compile("#([^#\\\\]+?)#");
	private static final TransformFilter TRENDS_TRANSFORM_FILTER = new TransformFilter() {
		public String transformUrl(Matcher match, String url) {
			// Strips both hash signs and appends the group marker and id, so "#topic#" with a
			// blank group becomes "topic" + Properties.isGroupId + " ".
			return (url.substring(1, url.length() - 1) + Properties.isGroupId + groupId);
		}
	};

	public static void autoLink(TextView aTextView, String aContent,
			String group_id) {
		// A null or blank group id is stored as a single space, so the topic URL suffix is never
		// built from null.
		groupId = (group_id == null || !StringUtils.hasText(StringUtils.trim(group_id))) ? " "
				: group_id;
		// The text has to be set first, because every Linkify call below works on the TextView's
		// current text; the email and web-link passes run before the mention and topic passes.
		aTextView.setText(aContent);
		Linkify.addLinks(aTextView, Linkify.EMAIL_ADDRESSES);
		Linkify.addLinks(aTextView, WEB_SHORT_LINK_MATCHER, null, null, null);
		Utils.autoLinkUser(aTextView, aContent);
		Utils.autoLinkTrends(aTextView, aContent);
	}

	public static void autoLink(TextView aTextView, SpannableString aContent,
			String group_id) {
		// Same flow as the String overload; a SpannableString keeps any spans the caller already
		// applied to it.
		groupId = (group_id == null || !StringUtils.hasText(StringUtils.trim(group_id))) ? " "
				: group_id;
		aTextView.setText(aContent);
		Linkify.addLinks(aTextView, Linkify.EMAIL_ADDRESSES);
		Linkify.addLinks(aTextView, WEB_SHORT_LINK_MATCHER, null, null, null);
		Utils.autoLinkUser(aTextView, aContent);
		Utils.autoLinkTrends(aTextView, aContent);
	}

	private static void autoLinkUser(TextView aTextView, String aContent) {
		// The content argument is not read; links come from the TextView's current text.
		Linkify.addLinks(aTextView, NAME_MATCHER, NAME_URL, null,
				NAME_TRANSFORM_FILTER);
	}

	private static void autoLinkUser(TextView aTextView, SpannableString aContent) {
		Linkify.addLinks(aTextView, NAME_MATCHER, NAME_URL, null,
				NAME_TRANSFORM_FILTER);
	}

	private static void autoLinkTrends(TextView aTextView, String aContent) {
		Linkify.addLinks(aTextView, TRENDS_MATCHER, TRENDS_URL, null,
				TRENDS_TRANSFORM_FILTER);
	}

	private static void autoLinkTrends(TextView aTextView, SpannableString aContent) {
		Linkify.addLinks(aTextView, TRENDS_MATCHER, TRENDS_URL, null,
				TRENDS_TRANSFORM_FILTER);
	}

	public static void autoHighlight(TextView textView) {
		// Topic markers close with another hash sign; mentions close at a colon, a full-width
		// colon or a space; links close at a space or either kind of closing parenthesis.
		String[] relatedTitleEndChar = new String[] { "#" };
		String[] relatedNickEndChar = new String[] { ":", "\uff1a", " " };
		String[] relatedWeblinkEndChar = new String[] { " ", ")", "\uff09" };


		Utils.textHighlight2(textView, "#", relatedTitleEndChar);
		Utils.textHighlight2(textView, "@", relatedNickEndChar);
		Utils.textHighlight2(textView, "http://", relatedWeblinkEndChar);
	}

	// Walks the text from each start marker to the nearest end marker; no spans are applied.
	private static void textHighlight2(TextView textView, String aStartString,
			String[] aEndStringArr) {
		String text = textView.getText().toString();
		int iSearchBegin = 0;
		int iResultBegin = -1;
		int iResultEnd = -1;

		// For each start marker the nearest end marker found after it wins: if the candidates are
		// at -1 and 8 the result is 8, and if they are at 5 and 3 the result is 3; when none is
		// found the span runs to the end of the text.
		while (iSearchBegin < text.length()) {
			iResultBegin = text.indexOf(aStartString, iSearchBegin);
			if (iResultBegin != -1) {
				for (int i = 0; i < aEndStringArr.length; i++) {
					int temp = text.indexOf(aEndStringArr[i], iResultBegin
							+ aStartString.length());
					// A -1 from indexOf only replaces the current value while that value is still
					// negative, so a marker that is missing never beats one that was found.
					if (iResultEnd < 0 || iResultEnd > temp && temp > 0)
						iResultEnd = temp;
				}
				if (iResultEnd == -1)
					iResultEnd = text.length();

				if (aStartString.equalsIgnoreCase("#")) {
					// A topic with no closing hash sign is skipped by moving one character
					// forward; otherwise the search resumes after the closing hash, so "#a#b"
					// resumes at index 3.
					if (iResultEnd == text.length() && text.endsWith("#") == false) {
						iSearchBegin += 1;
						iResultEnd = -1;
						continue;
					}
					iSearchBegin = iResultEnd + 1;
					iResultEnd = -1;
				}
				else {
					// For mentions and links the end marker itself starts the next search, which
					// still moves forward because it sits past the start marker.
					iSearchBegin = iResultEnd;
					iResultEnd = -1;
				}

			}
			else {
				iSearchBegin = text.length();
			}
		}
	}

	public static String getRelativeDate(Date date) {
		String data;
		try {
			Date dt = new Date();
			// The pattern holds a date part and a time part separated by one space; the split
			// below relies on that single space.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss");
			String currentTime = sdf.format(dt);
			String time = sdf.format(date);
			String[] time1 = currentTime.split(" ");
			String[] time2 = time.split(" ");
			// Same calendar day gives a prefix label plus the time with its last three characters
			// (":ss") cut, so "12:34:56" shows as "12:34".
			if (time1[0].equals(time2[0]))
				data = "\u4eca\u5929 " + time2[1].substring(0, time2[1].length() - 3);
			else if (currentTime.substring(0, 4).equals(time.substring(0, 4)))
				data = time.substring(5, time.length() - 3);
			else
				data = time.substring(0, time.length() - 3);
		} catch (Exception ex) {
			// Any failure, such as a null date, yields a fixed fallback label and is logged
			// instead of being thrown.
			data = "\u672a\u77e5";
			Log.e("Utils", "getRelativeDate", ex);
		}
		return data;
	}

	public static String getRelativeDateUnYear(Date date) {
		String data;
		try {
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss");
			String currentTime = sdf.format(dt);
			String time = sdf.format(date);
			String[] time1 = currentTime.split(" ");
			String[] time2 = time.split(" ");
			// Unlike getRelativeDate, any other day, even in another year, drops the four-digit
			// year and the character after it.
			if (time1[0].equals(time2[0]))
				data = "\u4eca\u5929 " + time2[1].substring(0, time2[1].length() - 3);
			else
				data = time.substring(5, time.length() - 3);
		} catch (Exception ex) {
			data = "\u672a\u77e5";
			Log.e("Utils", "getRelativeDate", ex);
		}
		return data;
	}

	public static String getRelativeDate_Detal(Date date, boolean level) {
		String data;
		try {
			Date dt = new Date();
			// The month, day and hour are not zero-padded, so the length of the date part changes;
			// p is therefore taken from the formatted target date.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5 H:mm:ss");
			String currentTime = sdf.format(dt);
			String time = sdf.format(date);
			int p = time.indexOf(" ");
			if (currentTime.substring(0, p).equals(time.substring(0, p)))
			{
				// getHours reads the local-time hour, matching the default time zone that sdf
				// uses.
				String time_level = getTimeLevel(date.getHours());
				data = time_level + time.substring(p + 1, time.length() - 3);
			}
			else if (currentTime.substring(0, 4).equals(time.substring(0, 4)))
			{
				// Within the same year the checks run in order: yesterday, then the current week,
				// then the month and day. The time is appended only when level is true.
				if (getRelativeDateYestoday(date))
				{
					data = "\u6628\u5929" + getTimeLevel(date.getHours());
					if (level) {
						data += (time.substring(p + 1, time.length() - 3));
					}
				}
				else if (!isEmptyString(getReLatveDateofWeek(date)))
				{
					data = getReLatveDateofWeek(date) + getTimeLevel(date.getHours());
					if (level) {
						data += (time.substring(p + 1, time.length() - 3));
					}

				}
				else
				{
					// substring(5, p) drops the four-digit year and the character after it,
					// leaving the month and day part.
					data = time.substring(5, p) + getTimeLevel(date.getHours());
					if (level) {
						data += (time.substring(p + 1, time.length() - 3));
					}
				}
			}
			else
			{
				data = time.substring(0, p) + getTimeLevel(date.getHours());
				if (level) {
					data = time.substring(0, p) + getTimeLevel(date.getHours()) + (time.substring(p + 1, time.length() - 3));
				}
			}
		} catch (Exception ex) {
			data = "\u672a\u77e5";
			Log.e("Utils", "getRelativeDate", ex);
		}
		return data;
	}

	// Returns the weekday name when the date falls in the current week, also across a December/January boundary.
	private static String getReLatveDateofWeek(Date date) {
		Date now = new Date();
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(date);
		cal2.setTime(now);
		// Positive when the date is in the year after now; -1 when it is in the year before.
		int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);

		if (0 == subYear) {
			// Late December can count as week 1 like early January, so the days must also be under a week apart.
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)
					&& Math.abs(cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR)) < 7)
			{
				return getWeek(cal1.get(Calendar.DAY_OF_WEEK));
			}

		}
		else if (1 == subYear && Calendar.DECEMBER == cal2.get(Calendar.MONTH))
		{
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
			{
				return getWeek(cal1.get(Calendar.DAY_OF_WEEK));
			}

		}
		else if (-1 == subYear && Calendar.DECEMBER == cal1.get(Calendar.MONTH))
		{
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
			{
				return getWeek(cal1.get(Calendar.DAY_OF_WEEK));
			}
		}
		return "";
	}

	/**
	 * Takes Calendar.DAY_OF_WEEK; any value other than Calendar.SUNDAY to Calendar.FRIDAY falls
	 * through to the last label.
	 */
	private static String getWeek(int dayOfWeek) {
		String str;
		if (dayOfWeek == Calendar.SUNDAY)
		{
			str = "\u5468\u65e5";
		}
		else if (dayOfWeek == Calendar.MONDAY)
		{
			str = "\u5468\u4e00";
		}
		else if (dayOfWeek == Calendar.TUESDAY)
		{
			str = "\u5468\u4e8c";
		}
		else if (dayOfWeek == Calendar.WEDNESDAY)
		{
			str = "\u5468\u4e09";
		}
		else if (dayOfWeek == Calendar.THURSDAY)
		{
			str = "\u5468\u56db";
		}
		else if (dayOfWeek == Calendar.FRIDAY)
		{
			str = "\u5468\u4e94";
		}
		else
		{
			str = "\u5468\u516d";
		}
		return str;
	}

	/**
	 * Hours 0–6, 7–12, 13–16 and 17–23 each map to their own label; for example, 13 falls in the
	 * third range. Any other value returns an empty string.
	 */
	private static String getTimeLevel(int hours) {
		String time_head = "";
		if (hours < 7) {
			time_head = "\u51cc\u6668";
		}
		else if (hours < 13)
		{
			time_head = "\u4e0a\u5348";
		}
		else if (hours < 17)
		{
			time_head = "\u4e0b\u5348";
		}
		else if (hours < 24)
		{
			time_head = "\u665a\u4e0a";
		}
		return time_head;
	}

	public static boolean getRelativeDateYestoday(Date date) {
		Calendar c = Calendar.getInstance();
		// Calendar is lenient by default, so on the first day of a month day 0 rolls back to the
		// last day of the previous month.
		c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
		Date today = c.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String s1 = format.format(today);
		String s2 = format.format(date);
		// Only the yyyy-MM-dd strings are compared, so the time of day does not matter.
		return s1.equals(s2);
	}

	public static void tool_n(EditText editText) {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		String temp = editText.getText().toString();
		editText.append(insertTitle);
		// Replaces the selection with the topic template; the selection then covers the template
		// minus its first and last characters, so the hash signs stay outside it.
		editText.setText(temp.subSequence(0, start) + insertTitle + temp.substring(end));
		editText.setSelection(start + 1, insertTitle.length() + start - 1);
		Utils.autoHighlight(editText);
	}

	public static void tool_at(EditText editText) {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		editText.setText(editText.getText().toString().subSequence(0, start) + insertAt
				+ editText.getText().toString().substring(end));
		// insertAt is one character long, so the selection collapses to a caret just after the
		// inserted at-sign.
		editText.setSelection(start + 1, insertAt.length() + start);
	}

	public static String correct2WEBLink(String aUrl) {
		// Returns an empty string for null, blank, or "null" in any case; any other input is
		// returned as given, untrimmed.
		if (aUrl == null || (aUrl != null && aUrl.trim().equals("")) || "null".equalsIgnoreCase(aUrl))
			return "";

		return aUrl;
	}

	public static long date2Store(String aDate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// Parses at local midnight in the default time zone and throws ParseException on text that
		// does not match.
		return sdf.parse(aDate).getTime();
	}

	public static boolean isEmptyString(String aStr) {
		// The "null" test runs on the untrimmed string, so " null " is not treated as empty, while
		// "   " is.
		return (aStr == null || "".equals(aStr) || "".equals(aStr.trim()) || "null"
				.equalsIgnoreCase(aStr));
	}

	/**
	 * Caches one formatter per pattern string for both getGMTFromDate and parseDate1. The map is
	 * synchronized, but each formatter is also locked while it is used, because SimpleDateFormat
	 * keeps mutable state.
	 */
	private static Map<String, SimpleDateFormat> formatMap = Collections.synchronizedMap(new HashMap<String, SimpleDateFormat>());

	public static String getGMTFromDate(Date date, String format) {
		if (date == null)
			return null;
		SimpleDateFormat sdf = formatMap.get(format);
		if (sdf == null) {
			// Cached formatters always use the English locale and GMT, so the same pattern gives
			// the same text on every device.
			sdf = new SimpleDateFormat(format, Locale.ENGLISH);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			formatMap.put(format, sdf);
		}

		synchronized (sdf) {
			return sdf.format(date);
		}
	}

	public static String getStringTypeDate(Date createdAt) {
		return getGMTFromDate(createdAt, "EEE MMM dd HH:mm:ss z yyyy");
	}

	public static String getStringTypeDatePrivate(Date createdAt) {
		return getGMTFromDate(createdAt, "EEE MMM dd HH:mm:ss.SSS z yyyy");
	}

	public static String date2Display(Long aLongDate) {
		if (isEmptyString(aLongDate.toString()))
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss");
		// The argument is seconds since the epoch; it is multiplied in long arithmetic, so 60
		// becomes 60000 ms.
		Date dt = new Date(aLongDate * 1000);
		return sdf.format(dt);
	}

	public static Date parseDate1(long millis, String format) throws Exception {
		SimpleDateFormat sdf = formatMap.get(format);
		if (sdf == null) {
			sdf = new SimpleDateFormat(format, Locale.ENGLISH);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			formatMap.put(format, sdf);
		}
		Date dt = new Date(millis);
		try {
			synchronized (sdf) {
				String sDateTime = sdf.format(dt);
				// Formats and then parses back, so every field the pattern does not include is
				// reset; with "yyyy-MM-dd" the result is midnight GMT of that day.
				return sdf.parse(sDateTime);
			}
		} catch (ParseException px) {
			throw new Exception("Unexpected format(" + millis + ")");
		}
	}

	public static String time2Display(Long aLongDate) {
		if (isEmptyString(aLongDate.toString()))
			return "";

		Time t = new Time();
		// Like date2Display, the argument is seconds since the epoch.
		t.set(aLongDate * 1000);
		// The hour is not padded but the minute always has two digits, for example "9:05".
		return t.hour + ":" + String.format("%02d", t.minute);
	}

	public static Date getLocalDateTo() {
		Date myDate = null;
		try {
			// Changes the process-wide default locale, which affects every later formatter built
			// without an explicit locale, including the relative-date ones above.
			Locale.setDefault(Locale.ENGLISH);
			myDate = new Date();
			DateFormatUtils.format(myDate, "EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		} catch (Exception e) {
			myDate = null;
		}
		return myDate;
	}

	public static Bitmap bytes2Bimap(byte[] b) {
		// An empty array returns null without decoding; BitmapFactory also returns null for bytes
		// it cannot decode.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		}
		else {
			return null;
		}
	}

	public static Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static Boolean delPhoto(String aDrawable) {
		if (aDrawable == null || "".equals(aDrawable)) {
			aDrawable = "DEFAULT";
		}
		// Keeps the text after the last '=', so "x?name=a.jpg" gives "a.jpg"; with no '=' the
		// whole string is kept, because lastIndexOf returns -1.
		String t = aDrawable.substring(aDrawable.lastIndexOf("=") + 1);
		
		Log.d("adrawable", t);

		Boolean b;
		File file = new File(mStorePath + t);

		// Returns true whenever the file existed, whatever delete() then reports.
		if (file.exists()) {
			file.delete();
			b = true;
		}
		else {
			b = false;
		}
		return b;
	}

	public static void setLayoutAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		// The attributes must be set on the window again for the new alpha to take effect.
		activity.getWindow().setAttributes(lp);
	}


	public static void stopAnimation(View view) {
		// The view's background must be an AnimationDrawable, or the cast throws
		// ClassCastException.
		AnimationDrawable anim = (AnimationDrawable) view.getBackground();
		if (anim.isRunning())
			anim.stop();
	}


	public static boolean chekSDCardExist() {
		// True only when external storage is mounted read-write.
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}


	public static Intent getPicFromCapture(Context ct, File out) {
		Intent intent = null;
		// Returns null after showing a toast when storage is not mounted, so callers must check
		// for null before starting the activity.
		if (chekSDCardExist()) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(out);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		else {
			Toast.makeText(ct, "\u6ca1\u6709sd\u5361", Toast.LENGTH_LONG).show();
		}
		return intent;
	}


	public static Intent getPicFromSDCard(Context ct) {
		Intent intent = null;
		if (chekSDCardExist()) {
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			String IMAGE_UNSPECIFIED = "image/*";
			innerIntent.setType(IMAGE_UNSPECIFIED);
			intent = Intent.createChooser(innerIntent, null);
		}
		else {
			Toast.makeText(ct, "\u6ca1\u6709sd\u5361", Toast.LENGTH_LONG).show();
		}
		return intent;
	}


	public static Intent cameraCrop(File file, Uri uri, int type) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		// Type 1 crops the image in the given file; any other type crops the content at uri. In
		// both cases the result is written to the file as a square JPEG.
		if (type == 1)
		{
			intent.setDataAndType(Uri.fromFile(file), "image/*");
		}
		else {
			intent.setDataAndType(uri, "image/*");
		}

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("crop", "true");
		intent.putExtra("output", Uri.fromFile(file));
		intent.putExtra("outputFormat", "JPEG");
		return intent;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Example: a 4000x3000 image with a request of 1000x1000 gives ratios 3 and 4, and the
			// smaller value, 3, is used, so neither side falls much below the request.
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;




		}
		// A ratio can round to 0, for example when the height is 100 and reqHeight is 1000, so the
		// value is clamped to 1.
		if (inSampleSize <= 0)
			inSampleSize = 1;
		return inSampleSize;
	}

	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options and returns no bitmap; the flag
		// must be cleared before the second pass, or that pass would return null too.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);


		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;

		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		return bm;
	}


	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The name has one-second resolution, so two calls within the same second produce the same
		// name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public static String getVideoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'VIDEO'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".mp4";
	}

	public static String getDownloadFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return "weibo_" + dateFormat.format(date) + ".apk";
	}


	public static void delFolder(String folderPath) {
		try {
			// Clears the contents first, because File.delete() cannot remove a directory that is
			// not empty; errors are only printed.
			delAllFile(folderPath);
			File myFilePath = new File(folderPath);
			myFilePath.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public static boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		// Returns false for a path that is missing or is a plain file; it returns true only when
		// at least one subdirectory was found and removed.
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			}
			else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// Each subdirectory is emptied recursively and then removed through delFolder.
				delAllFile(path + "/" + tempList[i]);
				delFolder(path + "/" + tempList[i]);
				flag = true;
			}
		}
		return flag;
	}



	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values: 3dp
		// at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static String formatAddress(Address address) {
		// Joins the parts from the largest area to the smallest with no separator and skips any
		// that are null; an address with no parts gives "".
		StringBuilder newStr = new StringBuilder();
		if (address.getAdminArea() != null) {
			newStr.append(address.getAdminArea());
		}
		if (address.getSubAdminArea() != null) {
			newStr.append(address.getSubAdminArea());
		}
		if (address.getLocality() != null) {
			newStr.append(address.getLocality());
		}
		if (address.getSubLocality() != null) {
			newStr.append(address.getSubLocality());
		}
		if (address.getThoroughfare() != null) {
			newStr.append(address.getThoroughfare());
		}

		return newStr.toString();
	}

	public static String getGoogleMapUrl(double latitude, double longitude) {
		String url = "http://maps.google.com/maps/api/staticmap?format=png&zoom=17&size=400x300"
				+ "&sensor=true&markers=color:red|";
		// This URL puts latitude first, while the other map URL builders below put longitude
		// first.
		url += (latitude + "," + longitude);
		return url;
	}

	public static String getSosoMapUrl(double latitude, double longitude) {
		// Uses a default image size of 580 by 200.
		return getSosoMapUrl(latitude, longitude, 580, 200);
	}

	public static String getSosoMapUrl(double latitude, double longitude, int width,
			int height) {
		String url = SOSO_MAP_PREFIX + "?size=" + width + "*" + height
				+ "&zoom=16&center=";
		String point = longitude + "," + latitude;
		url += (point + "&markers=" + point);
		return url;
	}

	public static String getAmapMapUrl(double latitude, double longitude,
			String featureName) {
		String encoderName = "";
		try {
			// UTF-8 is always supported on the platform, so the unencoded fallback in the catch
			// block is not expected to run.
			encoderName = URLEncoder.encode(featureName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encoderName = featureName;
		}
		String url = AMAP_MAP_PREFIX + "?q=" + latitude + "," + longitude + "&name="
				+ encoderName + "&dev=0";
		return url;
	}

	public static String getBaiduMapUrl(double latitude, double longitude) {
		String url = "http://api.map.baidu.com/staticimage?zoom=17"
				+ "&markerStyles=s,,0xFF0000&markers=";
		url += (longitude + "," + latitude);
		return url;
	}

	public static String getStackTrace(Throwable aThrowable) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		// Writes the full trace, including causes, into the in-memory writer and returns it as one
		// string.
		aThrowable.printStackTrace(printWriter);
		return result.toString();
	}

}
