/*
 * Tests the path from a picked photo to an album. The pick helper fakes PhotoFloderItemActivity
 * returning one path. MainActivity shows a Mydialog while it uploads the file to the LocalServer
 * and creates the album, then the my-albums grid lists it. A second test passes a path that does
 * not exist and checks that the dialog closes, a toast reports the failure and no album is made.
 * Each test gets a fresh, uniquely named user from setUp.
 */
package com.soldalin.mpa.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.activity.PhotoFloderItemActivity;
import com.soldalin.mpa.util.Config;
import com.soldalin.mpa.views.Mydialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/** Make an album: picked files uploaded, album created on the server, shown in my albums. */
@RunWith(RobolectricTestRunner.class)
public class MakeAlbumTest {
	private LocalServer server;
	/**
	 * Set in setUp for each test; the nanoTime suffix on the user name keeps album counts from
	 * carrying over between tests.
	 */
	private String uid;

	@Before
	public void setUp() {
		server = LocalServer.start();
		uid = SignIn.user(server, "make-" + System.nanoTime(), "tester");
	}

	/**
	 * Simulates the folder screen: it starts it with request code 111 and replies with result code
	 * 112 and a one-element list under the "PhotoFloderItemActivity" key, the same code and key
	 * the real folder screen returns in FolderTest.
	 */
	private void pick(MainActivity main, String path) {
		Intent request = new Intent(main, PhotoFloderItemActivity.class);
		main.startActivityForResult(request, 111);
		Intent data = new Intent().putStringArrayListExtra("PhotoFloderItemActivity", new ArrayList<String>(Arrays.asList(path)));
		shadowOf(main).receiveResult(request, 112, data);
	}

	@Test
	public void pickedPhotoBecomesAnAlbumInMyAlbums() throws Exception {
		File pic = new File(Environment.getExternalStorageDirectory(), "make.jpg");
		FileOutputStream out = new FileOutputStream(pic);
		out.write("picture bytes".getBytes());
		out.close();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pick(main, pic.getPath());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog must already be showing right after the result arrives, while the upload is
		// still running.
		assertTrue(dialog instanceof Mydialog && dialog.isShowing());

		Wait.until(() -> server.albums(uid).size() == 1);
		final GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.fragment_myphotos_gv)).getRefreshableView();
		Wait.until(() -> grid.getAdapter().getCount() == 1);
		// The dialog is checked only after the grid shows the album, so it must have been closed
		// once creation succeeded.
		assertFalse(dialog.isShowing());
		List<?> pics = (List<?>) server.albums(uid).get(0).get("pics");
		assertEquals(1, pics.size());
		// Stored picture URLs begin with Config.QINIU_SEVER; stripping that prefix gives the key
		// under which the server kept the upload, and those bytes must equal the file's contents.
		assertEquals("picture bytes", new String(server.uploaded(((String) pics.get(0)).substring(Config.QINIU_SEVER.length()))));
		TextView title = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.mine_tv_cardtext);
		assertEquals("我的相册", title.getText().toString());
	}

	@Test
	public void failedUploadEndsDialogAndCreatesNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pick(main, "/no/such/picture.jpg");
		final Dialog dialog = ShadowDialog.getLatestDialog();
		Wait.until(() -> !dialog.isShowing());
		// The failure is reported by a fixed toast text, and the server must hold no album
		// afterwards.
		assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.albums(uid).size());
	}
}
