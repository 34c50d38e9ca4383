/*
 * Tests the local photos fragment's grid of photos grouped under date headers, and holds the
 * helpers the other photo tests share. start brings up the local server and the media store, idle
 * drains the main looper, find walks a view tree including views hung on tags, cell finds a grid
 * item by the path in its tag, and day formats a seconds timestamp as header text. The one test
 * seeds four images over two days and then goes through several steps. It checks the headers,
 * select mode, the gif refusal, picking by cell and by day header, deletion, the folder page
 * afterwards, a long press, and that a dropped template pick is not kept.
 */
package com.soldalin.mpa.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldalin.mpa.Media;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.EmployActivity;
import com.soldalin.mpa.activity.LocalPhotosFragment;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.model.GridItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LocalPhotosTest {
	/**
	 * Both values are seconds. DAY2 is 3 * 86400 = 259200 s later, so the two days get separate
	 * headers.
	 */
	static final long DAY1 = 1700000000L, DAY2 = DAY1 + 3 * 86400;

	static String day(long s) {
		// Date takes milliseconds, hence s * 1000. The pattern has to produce the exact header
		// text the asserts compare against.
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(s * 1000));
	}

	/** Views under root with the given id, in drawing order; a sticky header hangs on its filler's tag. */
	static List<View> find(View root, int id, List<View> out) {
		// The contains check stops a view from being added twice when it is reached both through a
		// tag and as a child.
		if (root.getId() == id && !out.contains(root)) {
			out.add(root);
		}
		if (root.getTag() instanceof View) {
			find((View) root.getTag(), id, out);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				find(((ViewGroup) root).getChildAt(i), id, out);
			}
		}
		return out;
	}

	static View cell(View grid, String path) {
		for (View v : find(grid, R.id.grid_item, new ArrayList<View>())) {
			// Cells carry the file path returned by Media.image as their tag.
			if (path.equals(v.getTag())) {
				return v;
			}
		}
		throw new AssertionError("no cell for " + path);
	}

	/** The local server and the media store. */
	static void start() {
		LocalServer.start().pointApp();
		Media.install();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gridUnderDateHeadersPicksAndDeletes() {
		start();
		// a, b and the gif fall on DAY1 at offsets 60, 30 and 0 s, and d falls on DAY2.
		String a = Media.image("Download/a.jpg", DAY1 + 60);
		String b = Media.image("DCIM/b.jpg", DAY1 + 30);
		String gif = Media.image("DCIM/c.gif", DAY1);
		String d = Media.image("Pictures/d.jpg", DAY2);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		main.findViewById(R.id.ll_local).performClick();
		idle();
		LocalPhotosFragment f = main.getLocalPhotosFragment();
		View grid = f.getView().findViewById(R.id.lv_contentphoto);
		List<String> headers = new ArrayList<String>();
		for (View h : find(grid, R.id.header, new ArrayList<View>())) {
			headers.add(((TextView) h).getText().toString());
		}
		// Headers run newest day first.
		assertEquals(java.util.Arrays.asList(day(DAY2), day(DAY1)), headers);

		TextView title = f.getTitle(), delete = (TextView) main.findViewById(R.id.tv_delete);
		f.getEdit().performClick();
		assertEquals("取消", f.getEdit().getText().toString());
		delete.performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		// Resetting makes sure the next assertion sees the toast from tv_make, not the one left
		// over from delete.
		ShadowToast.reset();
		main.findViewById(R.id.tv_make).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		// The gif is refused and not counted: the next pick brings the title to 1, not 2.
		cell(grid, gif).performClick();
		assertEquals("暂不支持gif！", ShadowToast.getTextOfLatestToast());
		cell(grid, d).performClick();
		assertEquals("照片(1)", title.getText().toString());
		cell(grid, d).performClick();
		assertEquals("照片(0)", title.getText().toString());
		idle();
		// The DAY1 header's pick icon selects that day's photos. There are three, but the title
		// reaches only 2, because the gif is left out.
		for (View h : find(grid, R.id.header, new ArrayList<View>())) {
			if (((TextView) h).getText().toString().equals(day(DAY1))) {
				((View) h.getParent()).findViewById(R.id.iv_pick).performClick();
			}
		}
		assertEquals("照片(2)", title.getText().toString());

		delete.performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除这2张照片？", ((TextView) dlg.findViewById(R.id.tv_confirm_content)).getText().toString());
		dlg.findViewById(R.id.btn_ok).performClick();
		idle();
		// The confirmed delete removes a and b from disk and keeps d. Two grid items remain: d and
		// the gif.
		assertFalse(new File(a).exists() || new File(b).exists());
		assertTrue(new File(d).exists());
		assertEquals(2, find(grid, R.id.grid_item, new ArrayList<View>()).size());
		assertEquals("照片(0)", title.getText().toString());
		// the 相册 page shows the folders left, Download emptied
		((ViewPager) f.getView().findViewById(R.id.photo_manager_vpag)).setCurrentItem(1);
		idle();
		List<String> folders = new ArrayList<String>();
		for (View row : find(f.getFragmentLocalphoto(), R.id.photo_path_tv, new ArrayList<View>())) {
			TextView count = (TextView) ((View) row.getParent()).findViewById(R.id.photo_count_tv);
			folders.add(((TextView) row).getText() + " " + count.getText());
		}
		// Download no longer shows; Pictures keeps d and DCIM keeps the gif.
		assertEquals(java.util.Arrays.asList("Pictures 1", "DCIM 1"), folders);

		// out of select mode, a long press picks the pressed photo; its release does not unpick it
		((ViewPager) f.getView().findViewById(R.id.photo_manager_vpag)).setCurrentItem(0);
		f.getEdit().performClick();
		assertEquals("编辑", f.getEdit().getText().toString());
		idle();
		View c = cell(grid, d);
		// Down, then an idle of one second so the long-press timer fires, then up at t + 1000.
		long t = SystemClock.uptimeMillis();
		c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		c.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		assertEquals("照片(1)", title.getText().toString());
		f.getEdit().performClick();
		// a pick for a template, dropped by back (the title's, then the key), is not made into an album later
		for (boolean key : new boolean[] {false, true}) {
			// Home is paused and stopped while EmployActivity runs, then restarted and resumed, as
			// when coming back from another screen. Clicking employ_tv_change there starts a pick
			// meant for a template.
			home.pause().stop();
			Robolectric.buildActivity(EmployActivity.class, new Intent().putExtra("employImage", new ArrayList<GridItem>()))
					.setup().get().findViewById(R.id.employ_tv_change).performClick();
			home.restart().resume();
			cell(grid, d).performClick();
			if (key) {
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else {
				f.getView().findViewById(R.id.iv_back).performClick();
			}
			ShadowToast.reset();
			main.findViewById(R.id.ll_music).performClick();
			main.findViewById(R.id.ll_music_make).performClick();
			main.findViewById(R.id.tv_make).performClick();
			// The make button on the music page still finds no picture, so the dropped pick was
			// not carried over.
			assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		}
	}
}
