/*
 * Exercises PhotoFloderItemActivity on images inserted through Media: making, printing and
 * deleting from a folder's grid, adding pictures picked in MainActivity, deleting the whole
 * folder, and keeping edit mode after leaving the screen. The folder intent is captured in the
 * open field and replayed by folder() to start fresh screens. Helpers use LocalPhotosTest for
 * idling and view search. cells returns the grid tiles, with the add tile first, and bar reads
 * views from the latest popup window, which holds the make, print and delete actions.
 */
package com.soldalin.mpa.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldalin.mpa.Media;
import com.soldalin.mpa.R;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.activity.PhotoFloderItemActivity;
import com.soldalin.mpa.activity.PrintFirstActivity;
import com.soldalin.mpa.model.GridItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {
	/**
	 * Set by each test before folder() is called; its extras point the folder screen at one
	 * directory.
	 */
	Intent open;

	/**
	 * Idles first so pending grid layout has run, then collects every grid_item view in order;
	 * index 0 is the add tile.
	 */
	static List<View> cells(Activity a) {
		LocalPhotosTest.idle();
		return LocalPhotosTest.find(a.findViewById(R.id.floder_item_recyclerview), R.id.grid_item, new ArrayList<View>());
	}

	ActivityController<PhotoFloderItemActivity> folder() {
		return Robolectric.buildActivity(PhotoFloderItemActivity.class, open).setup();
	}

	/**
	 * Reads only the most recent popup window, so it must be called after the action that shows
	 * the bar.
	 */
	static View bar(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * Returns the folder names shown on the folder page of local photos, in display order.
	 */
	static List<String> names(MainActivity main) {
		LocalPhotosTest.idle();
		List<String> out = new ArrayList<String>();
		for (View v : LocalPhotosTest.find(main.getLocalPhotosFragment().getFragmentLocalphoto(), R.id.photo_path_tv, new ArrayList<View>())) {
			out.add(((android.widget.TextView) v).getText().toString());
		}
		return out;
	}

	@Test
	public void folderMakesPrintsDeletesAndAddsPictures() {
		LocalPhotosTest.start();
		final String x = Media.image("xingluoimg/trip/x.jpg", LocalPhotosTest.DAY2);
		String y = Media.image("xingluoimg/trip/y.jpg", LocalPhotosTest.DAY2);
		final String a = Media.image("DCIM/a.jpg", LocalPhotosTest.DAY1);
		final File dir = new File(x).getParentFile();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		main.findViewById(R.id.ll_local).performClick();
		((ViewPager) main.getLocalPhotosFragment().getView().findViewById(R.id.photo_manager_vpag)).setCurrentItem(1);
		assertEquals(Arrays.asList("trip", "DCIM"), names(main));
		LocalPhotosTest.find(main.getLocalPhotosFragment().getFragmentLocalphoto(), R.id.photo_floder_img, new ArrayList<View>()).get(0).performClick();
		open = shadowOf(main).getNextStartedActivityForResult().intent;
		// MainActivity is paused and stopped, as it would be behind the folder screen, so it can
		// be restarted later to receive the delete result.
		home.pause().stop();

		// make: edit, tap one, long-press another, make returns both
		PhotoFloderItemActivity f = folder().get();
		List<View> cells = cells(f);
		// The add tile plus x and y.
		assertEquals(3, cells.size());
		f.findViewById(R.id.iv_title).performClick();
		cells.get(1).performClick();
		cells.get(2).performLongClick();
		bar(R.id.tv_make).performClick();
		// 112 is the make result code, the same one MakeAlbumTest's pick helper replies with.
		assertEquals(112, shadowOf(f).getResultCode());
		assertEquals(2, shadowOf(f).getResultIntent().getStringArrayListExtra("PhotoFloderItemActivity").size());

		// print opens the print order screen with the pick
		f = folder().get();
		// A long-press on its own opens the action bar with one picture picked.
		cells(f).get(1).performLongClick();
		bar(R.id.tv_print).performClick();
		Intent print = shadowOf(f).getNextStartedActivity();
		assertEquals(PrintFirstActivity.class.getName(), print.getComponent().getClassName());
		assertEquals(1, ((ArrayList<GridItem>) print.getSerializableExtra("printbitmap")).size());

		// delete one image
		ActivityController<PhotoFloderItemActivity> screen = folder();
		f = screen.get();
		cells(f).get(1).performLongClick();
		// The make view is held from this popup and clicked near the end, without reopening the
		// bar.
		View make = bar(R.id.tv_make);
		bar(R.id.tv_delete).performClick();
		// Item 1 of the delete menu deletes the picked images; item 0, used further down, deletes
		// the whole folder.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
		assertEquals(2, cells(f).size());
		// The picture is removed from disk too, leaving one of the folder's two files.
		assertEquals(1, dir.list().length);

		// the add tile picks in MainActivity; the picks are copied in
		cells(f).get(0).performClick();
		Intent add = shadowOf(f).getNextStartedActivityForResult().intent;
		// The folder screen is stopped while MainActivity acts as picker, then restarted and
		// resumed around receiving the result, in the same order as on a device.
		screen.pause().stop();
		MainActivity picker = Robolectric.buildActivity(MainActivity.class, add).setup().get();
		LocalPhotosTest.cell(picker.getLocalPhotosFragment().getView().findViewById(R.id.lv_contentphoto), a).performClick();
		picker.findViewById(R.id.tv_confirm).performClick();
		// MainActivity in picking mode returns result code 2 along with the chosen paths.
		assertEquals(2, shadowOf(picker).getResultCode());
		screen.restart();
		shadowOf(f).receiveResult(add, 2, shadowOf(picker).getResultIntent());
		screen.resume();
		// The copy runs asynchronously, so the test polls until the directory holds two files.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return dir.list().length == 2;
			}
		});
		// The add tile plus the two pictures now in the folder.
		assertEquals(3, cells(f).size());
		// the grid shows the folder's pictures, each once: ticking every cell (still in edit mode) makes with all of them
		for (View cell : cells(f).subList(1, 3)) {
			cell.performClick();
		}
		make.performClick();
		assertEquals(112, shadowOf(f).getResultCode());
		List<String> made = shadowOf(f).getResultIntent().getStringArrayListExtra("PhotoFloderItemActivity");
		List<String> files = new ArrayList<String>();
		for (File file : dir.listFiles()) {
			files.add(file.getPath());
		}
		// Both lists are sorted because grid order and directory listing order need not match.
		Collections.sort(made);
		Collections.sort(files);
		assertEquals(files, made);

		// delete the folder: MainActivity, restarted and started before the result, drops exactly it
		f = folder().get();
		f.findViewById(R.id.iv_title).performClick();
		bar(R.id.tv_delete).performClick();
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.dlg_creat_folder_affirm).performClick();
		// 114 is the folder-deleted result code; removal from disk finishes asynchronously.
		assertEquals(114, shadowOf(f).getResultCode());
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return !dir.exists();
			}
		});
		home.restart();
		// The result is delivered between restart and resume, against the same open intent that
		// started the folder screen.
		shadowOf(main).receiveResult(open, 114, shadowOf(f).getResultIntent());
		home.resume();
		assertEquals(Arrays.asList("DCIM"), names(main));
	}

	@Test
	public void editModeOutlivesLeavingAndShiftedRowsOpenTheirPicture() {
		LocalPhotosTest.start();
		String x = null;
		// Five images in one folder make six cells with the add tile, and x ends as the path of e.
		for (String n : new String[] {"a", "b", "c", "d", "e"}) {
			x = Media.image("DCIM/" + n + ".jpg", LocalPhotosTest.DAY1);
		}
		open = new Intent().putExtra("ImageFloderModel", new File(x).getParent());
		ActivityController<PhotoFloderItemActivity> screen = folder();
		PhotoFloderItemActivity f = screen.get();
		cells(f).get(0).performLongClick(); // the add tile is not picked
		cells(f).get(1).performLongClick();
		bar(R.id.tv_delete).performClick();
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
		// The long-press on the add tile picked nothing, so deleting leaves the add tile plus four
		// pictures.
		assertEquals(5, cells(f).size());
		// leaving the app and coming back keeps edit mode: back ends it
		screen.pause().stop().restart().resume();
		// Back while in edit mode only leaves edit mode, so the screen stays open and the title
		// shows its non-edit text again.
		f.onBackPressed();
		assertFalse(f.isFinishing());
		assertEquals("编辑", ((android.widget.TextView) f.findViewById(R.id.iv_title)).getText().toString());
		// a row shifted by the delete opens the viewer at its own picture
		cells(f).get(2).performClick();
		// After the delete, cell 2 is the second of four remaining pictures, so the viewer shows
		// 2/4.
		assertEquals("2/4", BrowsePhotoTest.index(BrowsePhotoTest.browse(shadowOf(f).getNextStartedActivityForResult().intent)));
	}
}
