/*
 * Drives the album editor end to end against a LocalServer. A signed-in user gets one album
 * through the server's createCard API. The album cell in MainActivity's grid is clicked, and the
 * intent it starts for a result is replayed into X5CoreWebviewAtivity. The test then calls the
 * JavaScriptInterface registered as "android" directly, as the page would, and checks link
 * filtering, the picture picker round trip, music init, the share dialog's copy action and
 * closing. The editor's result is then fed back to MainActivity, and the test waits for the grid
 * cell to show the new count.
 */
package com.soldalin.mpa.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.activity.X5CoreWebviewAtivity;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.util.JavaScriptInterface;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/** Album editor: opened from my albums, its page's android bridge, pictures added to the album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumEditorTest {

	@Test
	public void editorBridgeAddsPicturesAndShares() throws Exception {
		final LocalServer server = LocalServer.start();
		final String uid = SignIn.user(server, "edit-" + System.nanoTime(), "tester");
		// Creates the album over HTTP before MainActivity starts, so the first grid load returns
		// exactly one album; pics%5B0%5D is the URL-encoded pics[0] parameter carrying one picture
		// URL.
		new URL(server.url() + "/index/api/createCard?token=" + UserInfo.TOKEN + "&pics%5B0%5D=" + server.url()
				+ "/Public/img/banner_album.png").openStream().close();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.fragment_myphotos_gv)).getRefreshableView();
		// The grid fills asynchronously, so waiting for one item keeps getView(0) from running on
		// an empty adapter.
		Wait.until(() -> grid.getAdapter().getCount() == 1);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_order_photo).performClick();
		// This same intent is passed back to receiveResult at the end, so MainActivity can match
		// the reply to its request.
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		String cid = (String) server.albums(uid).get(0).get("cid");

		ActivityController<X5CoreWebviewAtivity> controller = Robolectric.buildActivity(X5CoreWebviewAtivity.class, open).setup();
		X5CoreWebviewAtivity editor = controller.get();
		WebView webView = (WebView) editor.findViewById(R.id.x5core_webview);
		// getView() yields a platform android.webkit.WebView here, and its shadow records loaded
		// URLs and registered JavaScript interfaces.
		ShadowWebView page = shadowOf((android.webkit.WebView) webView.getView());
		assertTrue(page.getLastLoadedUrl().contains("/index/api/edit?cid=" + cid + "&token=" + UserInfo.TOKEN));
		JavaScriptInterface android = (JavaScriptInterface) page.getJavascriptInterface("android");
		// a link to a file page stays closed to the bridge; the app's own pages open
		webView.getWebViewClient().shouldOverrideUrlLoading(webView, "file:///sdcard/index.html");
		assertTrue(page.getLastLoadedUrl().contains("/index/api/edit?cid=" + cid));
		assertFalse(webView.getSettings().getAllowFileAccess());
		String play = server.url() + "/index/index/play/cid/" + cid;
		webView.getWebViewClient().shouldOverrideUrlLoading(webView, play);
		// A page under the server's own URL is loaded in place.
		assertEquals(play, page.getLastLoadedUrl());

		android.choosePic();
		// choosePic posts its work to the main looper, so the looper must be idled before the
		// picker's start is visible.
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertTrue(pick.getBooleanExtra("second", false));
		File pic = new File(Environment.getExternalStorageDirectory(), "added.jpg");
		FileOutputStream out = new FileOutputStream(pic);
		out.write(1);
		out.close();
		// Replays the picker's reply with result code 2 and the chosen path under "bitmap"; the
		// editor uploads it, and the server's album grows from one picture to two.
		shadowOf(editor).receiveResult(pick, 2, new Intent().putStringArrayListExtra("bitmap",
				new ArrayList<String>(Arrays.asList(pic.getPath()))));
		Wait.until(() -> ((List<?>) server.albums(uid).get(0).get("pics")).size() == 2);

		android.musicInit();
		shadowOf(Looper.getMainLooper()).idle();
		// musicInit makes the WebView load a javascript: URL, which the shadow records as the last
		// loaded URL.
		assertEquals("javascript:androidMusicInit();", page.getLastLoadedUrl());

		android.getShareContent(play, "我的相册", "");
		// The share dialog appears asynchronously, so the test waits before using the latest
		// dialog.
		Wait.until(() -> ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.share_copy).performClick();
		ClipboardManager clip = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying puts the URL given to getShareContent on the clipboard.
		assertEquals(play, clip.getPrimaryClip().getItemAt(0).getText().toString());

		android.closeWebView();
		Wait.until(() -> editor.isFinishing());
		// Returns result code 0 with no data for the original open intent; MainActivity reloads,
		// and the test polls until the cell's count text reads 2.
		shadowOf(main).receiveResult(open, 0, null);
		Wait.until(() -> grid.getAdapter().getView(0, null, grid).<TextView>findViewById(R.id.mine_tv_commendcount).getText().toString().equals("2"));
	}
}
