/*
 * Signs in a user, opens MainActivity, taps logout in the menu fragment and confirms the alert. It
 * then checks that the stored UID preference and the static UserInfo fields are cleared and that
 * MainActivity finishes. Finally it checks that the intent it started brings up WXEntryActivity
 * with the login layout visible.
 */
package com.soldalin.mpa.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import localserver.LocalServer;

/** Logout from the side menu: the stored user is forgotten, screens close, the login screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void menuLogoutForgetsUserAndShowsLogin() {
		SignIn.user(LocalServer.start(), "logout", "tester");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getMenuFragment().getView().findViewById(R.id.ll_back).performClick();
		// The positive button confirms, and idling the main looper runs the posted logout work
		// before any assertion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(CommonFuction.getSharedPreferences().contains(Globle.UID));
		// MYUID and TOKEN are static, so they must be reset to empty strings as well as the
		// preference, or later screens would still see the old user.
		assertEquals("", UserInfo.MYUID);
		assertEquals("", UserInfo.TOKEN);
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		// The started intent is replayed into a real WXEntryActivity, so the visibility of the
		// login layout can be checked.
		WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login).getVisibility());
	}
}
