package com.soldalin.mpa.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.soldalin.mpa.Media;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.AlbumActivity;
import com.soldalin.mpa.activity.ImageFile;
import com.soldalin.mpa.activity.ShowAllPhoto;
import com.soldalin.mpa.model.ImageItem;
import com.soldalin.mpa.util.Bimp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	/**
	 * It idles first, so pending UI work such as the grid's layout is done before the search.
	 */
	static void toggle(Activity a, int grid, String path) {
		LocalPhotosTest.idle();
		for (View v : LocalPhotosTest.find(a.findViewById(grid), R.id.image_view, new ArrayList<View>())) {
			if (path.equals(v.getTag())) {
				((View) v.getParent()).findViewById(R.id.toggle_button).performClick();
				return;
			}
		}
		throw new AssertionError("no cell for " + path);
	}

	@Test
	public void albumPicksUpToHundredAndFolderPickerReturnsPicks() {
		LocalPhotosTest.start();
		List<String> p = new ArrayList<String>();
		ArrayList<String> caller = new ArrayList<String>(Arrays.asList("sdcard:///old/z.jpg"));
		// i runs from 0 to 100, giving 101 images, p0 to p100. Only the first 100 join caller,
		// after the old z.jpg.
		for (int i = 0; i <= 100; i++) {
			p.add(Media.image("DCIM/p" + i + ".jpg", LocalPhotosTest.DAY1 + i));
			if (i < 100) {
				caller.add("sdcard://" + p.get(i));
			}
		}
		String gif = Media.image("Pictures/g.gif", LocalPhotosTest.DAY2);

		// AlbumActivity: the caller's 100 pictures come picked; the cap holds at 100
		ActivityController<AlbumActivity> albumScreen = Robolectric.buildActivity(AlbumActivity.class,
				new Intent().putStringArrayListExtra("bitmap", caller)).setup();
		AlbumActivity album = albumScreen.get();
		// 102 is the 101 jpgs plus the gif; z.jpg is not in the media store, so it has no cell.
		assertEquals(102, ((GridView) album.findViewById(R.id.myGrid)).getAdapter().getCount());
		// Trace: unpicking p99 leaves p0..p98 = 99 grid picks, and p100 brings them to 100.
		// Picking p99 again would make 101, so it is refused. z.jpg is not counted toward the cap.
		toggle(album, R.id.myGrid, p.get(99));
		toggle(album, R.id.myGrid, gif);
		assertEquals("暂不支持gif！", ShadowToast.getTextOfLatestToast());
		toggle(album, R.id.myGrid, p.get(100));
		toggle(album, R.id.myGrid, p.get(99));
		assertEquals("最多只能选择100张图片", ShadowToast.getTextOfLatestToast());
		album.findViewById(R.id.ok_button).performClick();
		assertEquals(2, shadowOf(album).getResultCode());
		List<String> out = shadowOf(album).getResultIntent().getStringArrayListExtra("bitmap");
		// The result holds z, p0..p98 and p100, which is 1 + 99 + 1 = 101. z stays first and p100
		// lands at index 100.
		assertEquals(101, out.size());
		assertEquals("sdcard:///old/z.jpg", out.get(0));
		assertEquals("sdcard://" + p.get(100), out.get(100));
		// a refresh broadcast, then the screen goes
		album.sendBroadcast(new Intent("data.broadcast.action"));
		shadowOf(Looper.getMainLooper()).idle();
		albumScreen.pause().stop().destroy();

		// ImageFile lists the folders; ShowAllPhoto picks into Bimp and returns the picks
		ImageFile files = Robolectric.buildActivity(ImageFile.class).setup().get();
		GridView folders = (GridView) files.findViewById(R.id.imagefile_grid);
		// Index 1 of the folder grid is DCIM.
		assertEquals("DCIM", ((TextView) folders.getChildAt(1).findViewById(R.id.folder_name)).getText().toString());
		folders.performItemClick(folders.getChildAt(1), 1, 1);
		// ShowAllPhoto is built from the very intent ImageFile started for a result, so it gets
		// the folder's extras.
		Intent show = shadowOf(files).getNextStartedActivityForResult().intent;
		ShowAllPhoto all = Robolectric.buildActivity(ShowAllPhoto.class, show).setup().get();
		toggle(all, R.id.showallphoto_myGrid, p.get(100));
		// The pick lands in the static Bimp.tempSelectBitmap, which the screens share.
		assertEquals(1, Bimp.tempSelectBitmap.size());
		all.findViewById(R.id.showallphoto_ok_button).performClick();
		List<ImageItem> picks = (List<ImageItem>) shadowOf(all).getResultIntent().getSerializableExtra("bitmap");
		assertEquals(p.get(100), picks.get(0).getImagePath());
		// Passing ShowAllPhoto's result back to ImageFile with code 2 makes ImageFile return code
		// 2 itself and finish.
		shadowOf(files).receiveResult(show, 2, shadowOf(all).getResultIntent());
		assertEquals(2, shadowOf(files).getResultCode());
		assertTrue(files.isFinishing());
	}
}
