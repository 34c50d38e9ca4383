/*
 * Taps check update in SettingActivity and waits for the up-to-date toast from the LocalServer's
 * version reply. It then taps logout, confirms the alert, and checks that the login activity is
 * started and the settings screen finishes.
 */
package com.soldalin.mpa.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.activity.SettingActivity;
import com.soldalin.mpa.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Settings: check update (up to date says so) and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Reads the class name of the next activity started from the settings screen; if none was
	 * started, getNextStartedActivity gives null and the call fails.
	 */
	private String next(SettingActivity setting) {
		return shadowOf(setting).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsCheckUpdateAndLogOut() {
		SignIn.user(LocalServer.start(), "setting", "tester");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_ll_check).performClick();
		// Polled rather than asserted at once, because the version check answers asynchronously.
		Wait.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		setting.findViewById(R.id.setting_ll_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the posted logout steps that start the login screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WXEntryActivity.class.getName(), next(setting));
		assertTrue(setting.isFinishing());
	}
}
