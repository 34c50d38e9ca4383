/*
 * Tests the WeChat login screen against a LocalServer, covering three cases: no stored user, a
 * stored user, and a login through an answer from WeChat. setUp points the app at a fresh server
 * and clears UserInfo.MYUID, a static that would otherwise carry over between tests. Wait.started
 * hands back the intent that started an activity of the given class, and Wait.until waits on a
 * condition. These helpers tie the second WXEntryActivity, the one WeChat's answer opens, to the
 * checks that follow.
 */
package com.soldalin.mpa.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.util.CommonFuction;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private LocalServer server;

	@Before
	public void setUp() {
		server = LocalServer.start();
		server.pointApp();
		UserInfo.MYUID = "";
	}

	@Test
	public void withoutUserShowsWeChatLoginAndAsksToInstallWeChat() {
		// The count taken before the login lets the test show at the end that no user was added.
		int users = server.userCount();
		WXEntryActivity login = Robolectric.setupActivity(WXEntryActivity.class);
		View button = login.findViewById(R.id.rl_login);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals("您暂未安装微信，请先安装微信！", ShadowToast.getTextOfLatestToast());
		// without WeChat nothing answers: no sign-in screen, no user
		shadowOf(Looper.getMainLooper()).idle();
		// The loop runs until getNextStartedActivity gives null, so every started intent is
		// checked, not only the first.
		for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null;) {
			assertNull(started.getComponent()); // permission requests only
		}
		assertEquals("", CommonFuction.getSharedPreferences().getString(Globle.UID, ""));
		assertEquals(users, server.userCount());
	}

	@Test
	public void storedUserGoesOnToMainActivity() {
		// register returns the uid that is stored here as the signed-in user.
		CommonFuction.getSharedPreferences().edit().putString(Globle.UID, server.register("u-stored", "老王")).commit();
		WXEntryActivity login = Robolectric.setupActivity(WXEntryActivity.class);
		assertEquals(View.GONE, login.findViewById(R.id.rl_login).getVisibility());
		login.findViewById(R.id.wxentity_rl).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weChatLoginSignsInThroughWeChatAndOpensMain() {
		SignIn.installWeChat();
		ActivityController<WXEntryActivity> login = Robolectric.buildActivity(WXEntryActivity.class).setup();
		login.get().findViewById(R.id.rl_login).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		// WeChat answers by opening the app's WXEntryActivity over the login screen
		login.pause().stop();
		Intent answer = Wait.started(WXEntryActivity.class);
		final WXEntryActivity signIn = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		Wait.until(signIn::isFinishing);
		String uid = CommonFuction.getSharedPreferences().getString(Globle.UID, "");
		// register with the same id is expected to return the uid that sign-in already received
		// for it.
		assertEquals(server.register("u-start-unionid", "体验用户"), uid);
		assertEquals("体验用户", CommonFuction.getSharedPreferences().getString(Globle.UNICKNAME, ""));
		assertEquals(server.url() + "/Public/img/avatar.png", UserInfo.USERICON);
		assertEquals(LocalServer.token(uid), UserInfo.TOKEN);
		Wait.started(MainActivity.class);
		assertTrue(login.get().isFinishing());

		// the same answer again: WeChat refuses the used code, and the screen says so and closes
		UserInfo.MYUID = "";
		CommonFuction.getSharedPreferences().edit().remove(Globle.UID).commit();
		final WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		Wait.until(again::isFinishing);
		assertEquals("网络请求失败，请稍候再试", ShadowToast.getTextOfLatestToast());
		// After the failure the latest dialog must be closed, not left open on a finishing screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
