package com.soldalin.mpa.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.soldalin.mpa.R;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
		WXEntryActivity login = Robolectric.setupActivity(WXEntryActivity.class);
		View button = login.findViewById(R.id.rl_login);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals("您暂未安装微信，请先安装微信！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedUserGoesOnToMainActivity() {
		CommonFuction.getSharedPreferences().edit().putString(Globle.UID, server.register("u-stored", "老王")).commit();
		WXEntryActivity login = Robolectric.setupActivity(WXEntryActivity.class);
		assertEquals(View.GONE, login.findViewById(R.id.rl_login).getVisibility());
		login.findViewById(R.id.wxentity_rl).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerUserStoresTheServersUidAndOpensMain() {
		final WXEntryActivity login = Robolectric.setupActivity(WXEntryActivity.class);
		// what WeChat's sign-in leaves behind before registerUser: its user data and the progress dialog
		UserInfo.UNIONID = "u-new";
		UserInfo.NICNAME = "小李";
		UserInfo.USERICON = "";
		ReflectionHelpers.setField(login, "dialog", CommonFuction.createDialog(login));
		login.registerUser();
		Wait.until(() -> login.isFinishing());
		String uid = CommonFuction.getSharedPreferences().getString(Globle.UID, "");
		assertEquals(server.register("u-new", "小李"), uid);
		assertEquals(LocalServer.token(uid), UserInfo.TOKEN);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
