/*
 * Exercises the video list screen against a temporary JeepREC folder of three 2048-byte files aged
 * 300, 200 and 100 s, so they sort newest first. The newest file also gets a 12345 ms duration and
 * a 640x480 frame at one second. Each open builds the screen with the folder in the storePath
 * extra and then settles, because the still and details load in the background; clicks settle too.
 * Later tests cover navigation, playing, sharing and deletion, then the square-crop helper and the
 * decoder on a missing file.
 */
package com.seltevex.jeeprec.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.seltevex.jeeprec.Phone;
import com.seltevex.jeeprec.R;
import com.seltevex.jeeprec.utils.BitmapUtils;
import com.seltevex.jeeprec.utils.MediaDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Phone phone;
	private File dir, oldest, middle, newest;
	private VideoDetailActivity screen;

	@Before
	public void videos() throws Exception {
		phone = new Phone();
		dir = folder.newFolder("JeepREC");
		oldest = video("140101080000.mp4", 300);
		middle = video("140101081000.mp4", 200);
		newest = video("140101082000.mp4", 100);
		// Metadata is keyed by path, so only the newest file has a duration and a frame.
		ShadowMediaMetadataRetriever.addMetadata(newest.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12345");
		// 1,000,000 is in microseconds, so this is the frame at one second.
		ShadowMediaMetadataRetriever.addFrame(newest.getPath(), 1000000L, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
	}

	private File video(String name, int ageSeconds) throws Exception {
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[2048]);
		}
		// The ages set here fix the newest-first order the screen shows.
		file.setLastModified(System.currentTimeMillis() - ageSeconds * 1000L);
		return file;
	}

	private void open(File storePath) {
		screen = Robolectric.buildActivity(VideoDetailActivity.class,
				new Intent().putExtra("storePath", storePath.getPath())).setup().get();
		phone.settle();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		phone.settle();
	}

	@Test
	public void listsNewestFirstAndLoadsStill() {
		open(dir);
		// The newest file comes first, shown as item 1 of 3.
		assertEquals("我的视频(1/3)", text(R.id.tv_num_index));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(newest.lastModified()), text(R.id.tv_video_date));
		// 2048 bytes is exactly 2 K, hence 2.00K.
		assertEquals("2.00K", text(R.id.tv_video_size));
		assertEquals(newest.getName(), text(R.id.tv_filename));
		// 12345 ms drops its partial second to 12 s, which gives 00:00:12.
		assertEquals("00:00:12", text(R.id.tv_video_duration));
		Bitmap still = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_first_frame)).getDrawable()).getBitmap();
		// The 640x480 frame is cut to its centre square and scaled to 200 by 200.
		assertEquals(200, still.getWidth());
		assertEquals(200, still.getHeight());
		assertEquals(View.GONE, screen.findViewById(R.id.pb_loading).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ib_play_video).getVisibility());
	}

	@Test
	public void missingFolderShowsEmptyList() {
		// A folder that does not exist gives an empty list: a count of 0, blank texts, navigation,
		// share and delete disabled, and no play button. A plain file given as the folder does the
		// same.
		open(new File(dir, "none"));
		assertEquals("我的视频(0)", text(R.id.tv_num_index));
		assertEquals("", text(R.id.tv_filename) + text(R.id.tv_video_date) + text(R.id.tv_video_size));
		for (int id : new int[] { R.id.ib_list_pre, R.id.ib_list_next, R.id.ib_share, R.id.ib_delete }) {
			assertFalse(screen.findViewById(id).isEnabled());
		}
		assertEquals(View.GONE, screen.findViewById(R.id.ib_play_video).getVisibility());
		open(newest);
		assertEquals("我的视频(0)", text(R.id.tv_num_index));
	}

	@Test
	public void sharedModificationTimesStillList() throws Exception {
		File same = folder.newFolder("same");
		// 48 files share only three modification times, one second apart, so the sort meets many
		// ties; all 48 must still be listed.
		for (int i = 0; i < 48; i++) {
			File file = new File(same, i + ".mp4");
			assertTrue(file.createNewFile() && file.setLastModified(1400000000000L + i % 3 * 1000));
		}
		open(same);
		assertEquals("我的视频(1/48)", text(R.id.tv_num_index));
	}

	@Test
	public void previousAndNextStopAtEnds() {
		open(dir);
		click(R.id.ib_list_next);
		assertEquals("我的视频(2/3)" + middle.getName(), text(R.id.tv_num_index) + text(R.id.tv_filename));
		click(R.id.ib_list_next);
		// The third next click goes past the end and must leave item 3 shown; three previous
		// clicks likewise stop at item 1.
		click(R.id.ib_list_next);
		assertEquals("我的视频(3/3)" + oldest.getName(), text(R.id.tv_num_index) + text(R.id.tv_filename));
		click(R.id.ib_list_pre);
		click(R.id.ib_list_pre);
		click(R.id.ib_list_pre);
		assertEquals("我的视频(1/3)" + newest.getName(), text(R.id.tv_num_index) + text(R.id.tv_filename));
	}

	@Test
	public void playOpensPlayerOnShownVideo() {
		open(dir);
		click(R.id.ib_list_next);
		// Play uses the item on screen, here the second, and its Intent's data is that file's URI.
		click(R.id.ib_play_video);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoPlaybackActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(Uri.fromFile(middle), play.getData());
		// The player is started from the very Intent the list sent, and it must set that URI and
		// start playing.
		VideoPlaybackActivity player = Robolectric.buildActivity(VideoPlaybackActivity.class, play).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertEquals(Uri.fromFile(middle).toString(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void shareSendsShownFile() {
		open(dir);
		// Share wraps a SEND Intent in a chooser, with the shown file as the stream.
		click(R.id.ib_share);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(newest), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteShowsNextThenLastThenEmpty() throws Exception {
		open(dir);
		// Deleting the first item shows the next one as the new first. Deleting the last item
		// falls back to the one before it. Deleting the only item leaves an empty list with delete
		// disabled.
		click(R.id.ib_delete);
		assertFalse(newest.exists());
		assertEquals("成功删除1个文件", ShadowToast.getTextOfLatestToast());
		assertEquals("我的视频(1/2)" + middle.getName(), text(R.id.tv_num_index) + text(R.id.tv_filename));
		click(R.id.ib_list_next);
		click(R.id.ib_delete);
		assertEquals("我的视频(1/1)" + middle.getName(), text(R.id.tv_num_index) + text(R.id.tv_filename));
		click(R.id.ib_delete);
		assertEquals("我的视频(0)", text(R.id.tv_num_index));
		assertFalse(screen.findViewById(R.id.ib_delete).isEnabled());
	}

	@Test
	public void failedDeleteSaysSo() throws Exception {
		// A non-empty folder named busy is the newest entry, so it is listed first. File.delete
		// fails on a non-empty folder, which gives the failure toast while the list stays at four.
		File busy = new File(dir, "busy");
		assertTrue(new File(busy, "inside").mkdirs());
		busy.setLastModified(System.currentTimeMillis());
		open(dir);
		click(R.id.ib_delete);
		assertEquals("删除个文件失败", ShadowToast.getTextOfLatestToast());
		assertEquals("我的视频(1/4)busy", text(R.id.tv_num_index) + text(R.id.tv_filename));
	}

	@Test
	public void exitClosesAndAdLoads() {
		open(dir);
		assertEquals("AD", text(R.id.adView));
		click(R.id.ib_exit);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void stillIsCroppedToCenterSquare() {
		Bitmap wide = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.GREEN);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 80; x++) {
				wide.setPixel(x, y, Color.RED);
			}
		}
		// The centre square of the 640x480 bitmap spans x 80 to 559, so the red strip in columns 0
		// to 79 is cut away and pixel (1, 100) must be green.
		Bitmap square = BitmapUtils.centerSquareScaleBitmap(wide, 200);
		assertEquals(200, square.getWidth());
		assertEquals(200, square.getHeight());
		assertEquals(Color.GREEN, square.getPixel(1, 100));
		Bitmap tall = BitmapUtils.centerSquareScaleBitmap(Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888), 200);
		assertEquals(200, tall.getWidth());
		assertEquals(200, tall.getHeight());
		// With a side of 150, below the 200 asked for, the same bitmap comes back unscaled; null
		// gives null.
		Bitmap small = Bitmap.createBitmap(150, 900, Bitmap.Config.ARGB_8888);
		assertSame(small, BitmapUtils.centerSquareScaleBitmap(small, 200));
		assertNull(BitmapUtils.centerSquareScaleBitmap(null, 200));
	}

	@Test
	public void decoderOnMissingFileGivesNothing() {
		// A missing file must give a null frame, a null duration and an empty date text, with no
		// exception.
		MediaDecoder decoder = new MediaDecoder(new File(dir, "gone.mp4").getPath());
		assertNull(decoder.decodeFrame(1000));
		assertNull(decoder.getVedioDuration());
		assertEquals("", decoder.getVedioCreateDate());
	}
}
