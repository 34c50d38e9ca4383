/*
 * Opens BrowsePhotoActivity from the local photos list and from a folder screen, and checks the
 * "n/total" index label, paging and bar toggling. Three images get descending times, a then b then
 * c, and tapping b opens the viewer at 2/3. The static helpers browse and index are reused by
 * FolderTest.
 */
package com.soldalin.mpa.photos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.soldalin.mpa.Media;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.BrowsePhotoActivity;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.activity.PhotoFloderItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowsePhotoTest {

	static BrowsePhotoActivity browse(Intent i) {
		return Robolectric.buildActivity(BrowsePhotoActivity.class, i).setup().get();
	}

	static String index(BrowsePhotoActivity b) {
		return ((TextView) b.findViewById(R.id.bp_tv_index)).getText().toString();
	}

	/**
	 * Sends a down and then an up at the view's centre, 40 ms apart, then advances the main looper
	 * one second so any delayed tap handling the view posts has run before the caller checks
	 * visibility.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void opensAtTappedImageSwipesAndTogglesBars() {
		LocalPhotosTest.start();
		Media.image("DCIM/a.jpg", LocalPhotosTest.DAY1 + 3);
		String b = Media.image("DCIM/b.jpg", LocalPhotosTest.DAY1 + 2);
		Media.image("DCIM/c.jpg", LocalPhotosTest.DAY1 + 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_local).performClick();
		LocalPhotosTest.idle();
		LocalPhotosTest.cell(main.getLocalPhotosFragment().getView().findViewById(R.id.lv_contentphoto), b).performClick();
		BrowsePhotoActivity br = browse(shadowOf(main).getNextStartedActivityForResult().intent);
		ViewPager vp = (ViewPager) br.findViewById(R.id.bp_viewpager);
		assertEquals("2/3", index(br));
		// Item 2 is the third of three pages, so the label reads 3/3.
		vp.setCurrentItem(2);
		assertEquals("3/3", index(br));
		// The first tap hides the back button and the bar layout, and the second tap shows the
		// layout again.
		tap(vp.getChildAt(0));
		assertEquals(View.GONE, br.getTvBack().getVisibility());
		assertEquals(View.GONE, br.getLlroot().getVisibility());
		tap(vp.getChildAt(0));
		assertEquals(View.VISIBLE, br.getLlroot().getVisibility());

		// from a folder: its list starts with the add tile
		Intent open = new Intent().putExtra("ImageFloderModel", new File(b).getParent());
		PhotoFloderItemActivity f = Robolectric.buildActivity(PhotoFloderItemActivity.class, open).setup().get();
		// With the add tile at index 0, index 3 is the last of the three pictures, so the viewer
		// opens at 3/3.
		FolderTest.cells(f).get(3).performClick();
		br = browse(shadowOf(f).getNextStartedActivityForResult().intent);
		assertEquals("3/3", index(br));
	}
}
