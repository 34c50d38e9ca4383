/*
 * Runs FeedbackActivity and BannerActivity against a LocalServer, with a user signed in from
 * setUp, and checks what they show, what they send to the server and what they start next. Network
 * replies arrive on the main looper, so checks that depend on them go through Wait.until.
 */
package com.soldalin.mpa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;

import localserver.LocalServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** FeedbackActivity and BannerActivity. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackBannerTest {
	private LocalServer server;

	@Before
	public void setUp() {
		server = LocalServer.start();
		SignIn.user(server, "u-banner", "老王");
	}

	@Test
	public void feedbackRefusesEmptyContentAndSendsFilledIn() {
		final FeedbackActivity fb = Robolectric.setupActivity(FeedbackActivity.class);
		// The count before submitting is the index where this test's entry is expected.
		int before = server.feedback().size();
		fb.findViewById(R.id.bt_commit).performClick();
		// The first click, with empty content, is expected to be refused with a toast.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) fb.findViewById(R.id.et_content)).setText("希望多一些音乐");
		((EditText) fb.findViewById(R.id.et_contact)).setText("wx_lw");
		((EditText) fb.findViewById(R.id.et_name)).setText("老王");
		fb.findViewById(R.id.bt_commit).performClick();
		// Waits for the reply to be handled, which the test expects to finish the activity.
		Wait.until(() -> fb.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Server keys expected for each field: suggest for content, wx for contact, wxNickname for
		// name.
		Map<String, String> sent = server.feedback().get(before);
		assertEquals("希望多一些音乐", sent.get("suggest"));
		assertEquals("wx_lw", sent.get("wx"));
		assertEquals("老王", sent.get("wxNickname"));
		assertEquals(MainActivity.class.getName(), shadowOf(fb).getNextStartedActivity().getComponent().getClassName());
	}

	private BannerActivity banner(int position) {
		// The "position" extra picks the banner page; for position 1 the loaded URL is expected to
		// end in /index/index/banner/1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerActivity.class).putExtra("position", position);
		final BannerActivity b = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
		// The title is filled only after a server reply, so an empty title means the page has not
		// loaded yet.
		Wait.until(() -> ((TextView) b.findViewById(R.id.tv_title)).length() > 0);
		return b;
	}

	@Test
	public void bannerPageShowsItsPageAndButtonOpensPrintOrLocalPhotos() {
		BannerActivity print = banner(1);
		assertEquals("照片打印", ((TextView) print.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("立即打印", ((TextView) print.findViewById(R.id.tv_music_make)).getText().toString());
		assertEquals(server.url() + "/index/index/banner/1",
				shadowOf((WebView) print.findViewById(R.id.wv_load)).getLastLoadedUrl());
		print.findViewById(R.id.rl_buttom).performClick();
		assertEquals(PrintFirstActivity.class.getName(), shadowOf(print).getNextStartedActivity().getComponent().getClassName());

		// MainActivity is set up before the banner so that the assertions after the click can read
		// its frame_myphoto and ll_content views.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		BannerActivity make = banner(0);
		assertEquals("立即制作", ((TextView) make.findViewById(R.id.tv_music_make)).getText().toString());
		make.findViewById(R.id.rl_buttom).performClick();
		assertTrue(make.isFinishing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.frame_myphoto).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_content).getVisibility());
	}
}
