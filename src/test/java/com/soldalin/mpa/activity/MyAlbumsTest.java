/*
 * Tests MainActivity's album section against a local server as a newly signed-in user. It covers
 * the empty view, listing cards with their counts, pull-to-refresh, opening the editor and
 * refetching on its result, sharing by copy and by a share intent, and deletion, including a
 * delete the server refuses. Helpers create albums through the server's API, open the section and
 * wait until its loading dialog is gone. They then find a card by title once both the adapter and
 * the laid-out grid hold the expected count.
 */
package com.soldalin.mpa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.views.Mydialog;

import localserver.LocalServer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MyPhotosFragment, FragmentMyPhotosLogic and MineCardSetGVAdapter in MainActivity's album section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // room for every card of the grid
public class MyAlbumsTest {
	private LocalServer server;
	private String uid;
	/**
	 * Set by openAlbums; card uses grid, so openAlbums must run first.
	 */
	private MainActivity main;
	private GridView grid;

	@Before
	public void setUp() {
		server = LocalServer.start();
		// The nanoTime suffix gives each test its own user, so albums made in other tests never
		// appear in the grid.
		uid = SignIn.user(server, "u-albums-" + System.nanoTime(), "老王");
	}

	/**
	 * Sends a GET to the server's API as this user. The call must already carry a query string,
	 * because the token is appended with '&'. The whole body is read with the \A delimiter and
	 * parsed as JSON.
	 */
	private JSONObject api(String call) throws Exception {
		InputStream in = new URL(server.url() + "/index/api/" + call + "&token=" + LocalServer.token(uid)).openStream();
		return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}

	/**
	 * Creates an album with a single picture served by the local server and returns the new
	 * album's cid from the response's data object.
	 */
	private String album(String title) throws Exception {
		return api("createCard?title=" + URLEncoder.encode(title, "UTF-8") + "&pics[0]="
				+ URLEncoder.encode(server.url() + "/Public/img/banner_album.png", "UTF-8")).getJSONObject("data").getString("cid");
	}

	/**
	 * Clicking ll_music switches to the album section. The wait returns only once no Mydialog is
	 * showing, that is, once the first album request has answered.
	 */
	private void openAlbums() {
		main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ll_music).performClick();
		grid = ((PullToRefreshGridView) main.findViewById(R.id.fragment_myphotos_gv)).getRefreshableView();
		Wait.until(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof Mydialog && d.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	/**
	 * Waits until the adapter and the grid's children both number exactly count, then matches
	 * titles on the laid-out cards. The h1200dp qualifier keeps every card laid out, so getChildAt
	 * reaches them all. It throws AssertionError when no title matches.
	 */
	private View card(final int count, String title) {
		Wait.until(() -> grid.getAdapter().getCount() == count && grid.getChildCount() == count);
		for (int i = 0; i < count; i++) {
			if (((TextView) grid.getChildAt(i).findViewById(R.id.mine_tv_cardtext)).getText().toString().equals(title)) {
				return grid.getChildAt(i);
			}
		}
		throw new AssertionError("no album " + title);
	}

	/**
	 * Fakes a finger dragging down from y 10 to y 900 at x 100 in 60-pixel steps, then lifting;
	 * all events share one timestamp.
	 */
	private static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 900; y += 60) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	@Test
	public void noAlbumsShowsTheEmptyView() {
		openAlbums();
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_animotion).getVisibility());
	}

	@Test
	public void albumsListRefreshOpenShareAndDelete() throws Exception {
		String trip = album("毕业旅行");
		openAlbums();
		View card = card(1, "毕业旅行");
		// A new album's card reads 1 and 0 in these two count fields.
		assertEquals("1", ((TextView) card.findViewById(R.id.mine_tv_commendcount)).getText().toString());
		assertEquals("0", ((TextView) card.findViewById(R.id.mine_tv_seecount)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.rl_animotion).getVisibility());

		album("周末");
		// The pull reloads the list, so the album created just before it appears as a second card.
		pullDown(main.findViewById(R.id.fragment_myphotos_gv));
		card = card(2, "毕业旅行");

		// the cover opens the album editor; its result makes MainActivity fetch the albums again
		card.findViewById(R.id.iv_order_photo).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(X5CoreWebviewAtivity.class.getName(), edit.getComponent().getClassName());
		// The editor URL carries the album's cid, the user's token and android=1.0.
		assertEquals(server.url() + "/index/api/edit?cid=" + trip + "&token=" + LocalServer.token(uid) + "&android=1.0",
				edit.getStringExtra("URL"));
		// This album exists only on the server until the result arrives, so a grid of three cards
		// proves the list was fetched again.
		String gone = album("第三本");
		shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
		card = card(3, "毕业旅行");

		// Both share actions below are expected to carry this play URL of the album.
		String playUrl = server.url() + "/index/index/play/cid/" + trip;
		card.findViewById(R.id.adaptermine_tr_edit).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.share_copy).performClick();
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(playUrl, clip.getPrimaryClip().getItemAt(0).getText().toString());
		share.findViewById(R.id.share_wxfriens).performClick();
		// The started intent wraps another under EXTRA_INTENT, and that inner intent carries the
		// play URL.
		Intent sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(playUrl, sent.getStringExtra("cn.sharesdk.URL"));

		card.findViewById(R.id.adaptermine_tr_del).performClick();
		// Confirming the alert sends the delete: the grid drops from three cards to two and the
		// server keeps two albums.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		card(2, "周末");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.albums(uid).size());

		// an album the server no longer has: its reason is shown and the list keeps it
		api("delCardData?cid=" + gone);
		final String reason = api("delCardData?cid=" + gone).getString("reason");
		card(2, "第三本").findViewById(R.id.adaptermine_tr_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast must equal that exact reason, and the grid still holds both cards.
		Wait.until(() -> ShadowToast.getTextOfLatestToast().equals(reason));
		assertEquals(2, grid.getAdapter().getCount());
	}
}
