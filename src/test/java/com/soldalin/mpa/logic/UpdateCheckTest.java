/*
 * Makes the LocalServer advertise version code 2 named "2.0", starts MainActivity, and accepts the
 * update alert, which opens a DownloadingSoftwareDialog. One test passes 1 as the third version
 * argument, lets the download run to full progress, and checks that an ACTION_VIEW intent for the
 * apk is started. The other passes 2, presses back during the download, and checks the toast and
 * that MainActivity finishes.
 */
package com.soldalin.mpa.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.util.DownloadingSoftwareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Update check at start: a newer version asks, downloads with progress, hands the apk to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private LocalServer server;

	@Before
	public void setUp() {
		server = LocalServer.start();
		SignIn.user(server, "update", "tester");
	}

	private MainActivity startAndAccept(int needUpdate) {
		// The third argument comes from each test: 1 where the download completes, 2 where back
		// must close the app.
		server.setLatestVersion(2, "2.0", needUpdate);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0", shadowOf(ask).getTitle().toString());
		assertEquals("优化相册编辑与照片打印，修复已知问题", shadowOf(ask).getMessage().toString());
		// Pending main-looper work is drained before the click, so runOneTask below runs only the
		// click's own task.
		shadowOf(Looper.getMainLooper()).idle();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask(); // the click only: the download's news stays queued
		assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadingSoftwareDialog);
		return main;
	}

	@Test
	public void newerVersionDownloadsAndOpensInstaller() {
		startAndAccept(1);
		final Dialog download = ShadowDialog.getLatestDialog();
		Wait.until(() -> !download.isShowing());
		// The progress bar must have reached 100 by the time the dialog closes.
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.progress_bar)).getProgress());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent must point at the downloaded file named app.apk, with the
		// package-archive MIME type.
		assertTrue(install.getData().getPath().endsWith("app.apk"));
	}

	@Test
	public void backStopsDownloadAndForcedUpdateClosesApp() {
		MainActivity main = startAndAccept(2);
		Dialog download = ShadowDialog.getLatestDialog();
		// Only a key-down event is dispatched; the dialog reacts to it without a matching key-up.
		download.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("当前版本只能更新后才能使用！", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}
}
