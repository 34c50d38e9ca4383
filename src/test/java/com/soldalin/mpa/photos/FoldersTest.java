/*
 * Drives the local photos screen's folder page (the pager's second page) in Robolectric, checking
 * folder creation, opening a folder and both sort orders. Each test first seeds images into the
 * media store and opens that page. The helpers build on each other: menu opens the fragment's edit
 * popup and clicks one entry, create uses entry 1 and fills in the dialog that opens, and shown
 * reads the row texts through LocalPhotosTest.find. Every helper idles the main looper after a
 * click, so posted UI work is done before the next lookup.
 */
package com.soldalin.mpa.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldalin.mpa.Media;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.LocalPhotosFragment;
import com.soldalin.mpa.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
	MainActivity main;
	LocalPhotosFragment f;

	/** Opens the folder menu and picks one of its entries. */
	void menu(int position) {
		f.getEdit().performClick();
		LocalPhotosTest.idle();
		// The list comes from the latest popup, so this relies on the click above having just
		// opened one. As used below, entry 0 opens the sort popup and entry 1 opens the new-folder
		// dialog.
		ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		list.performItemClick(list.getChildAt(position), position, position);
		LocalPhotosTest.idle();
	}

	void create(String name) {
		menu(1);
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.dlg_creat_folder_et)).setText(name);
		dlg.findViewById(R.id.dlg_creat_folder_affirm).performClick();
		LocalPhotosTest.idle();
	}

	/**
	 * Texts come back in the order find walks the tree, so the list equals the rows' order on
	 * screen.
	 */
	List<String> shown(int id) {
		List<String> out = new ArrayList<String>();
		for (View v : LocalPhotosTest.find(f.getFragmentLocalphoto(), id, new ArrayList<View>())) {
			out.add(((TextView) v).getText().toString());
		}
		return out;
	}

	@Test
	public void folderPageCreatesAndSortsFolders() {
		LocalPhotosTest.start();
		Media.image("DCIM/a.jpg", LocalPhotosTest.DAY1);
		Media.image("DCIM/b.jpg", LocalPhotosTest.DAY1);
		Media.image("Pictures/c.jpg", LocalPhotosTest.DAY2);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_local).performClick();
		f = main.getLocalPhotosFragment();
		((ViewPager) f.getView().findViewById(R.id.photo_manager_vpag)).setCurrentItem(1);
		LocalPhotosTest.idle();
		// By default Pictures, whose one image is three days newer, comes ahead of DCIM, even
		// though DCIM holds two images.
		assertEquals(Arrays.asList("Pictures", "DCIM"), shown(R.id.photo_path_tv));

		// An empty name only shows a toast; the size check further down shows no row was added.
		create("");
		assertEquals("文件夹命名不能为空", ShadowToast.getTextOfLatestToast());
		create("旅行");
		// The folder is made under external storage's xingluoimg directory and is listed first.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "xingluoimg/旅行").isDirectory());
		assertEquals(Arrays.asList("旅行", "Pictures", "DCIM"), shown(R.id.photo_path_tv));
		List<View> covers = LocalPhotosTest.find(f.getFragmentLocalphoto(), R.id.photo_floder_img, new ArrayList<View>());
		// Cover i belongs to row i, so each click must start an activity whose ImageFloderModel
		// path ends in that row's folder name.
		for (int i = 0; i < covers.size(); i++) {
			covers.get(i).performClick();
			Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
			assertEquals(shown(R.id.photo_path_tv).get(i), new File(open.getStringExtra("ImageFloderModel")).getName());
		}
		// A duplicate name is refused with a toast, and the count stays at 3.
		create("旅行");
		assertEquals("文件夹已存在", ShadowToast.getTextOfLatestToast());
		assertEquals(3, shown(R.id.photo_path_tv).size());

		menu(0);
		PopupWindow order = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		order.getContentView().findViewById(R.id.depot_order_down).performClick();
		LocalPhotosTest.idle();
		// Ordering down sorts by photo count: DCIM 2, Pictures 1, the new empty folder 0. Ordering
		// up reverses this.
		assertEquals(Arrays.asList("2", "1", "0"), shown(R.id.photo_count_tv));
		menu(0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.depot_order_up).performClick();
		LocalPhotosTest.idle();
		assertEquals(Arrays.asList("0", "1", "2"), shown(R.id.photo_count_tv));
	}
}
