/*
 * One test resets shared state, starts MainActivity against a LocalServer, and checks that the two
 * stored preferences and the static share URL all equal that server's URL.
 */
package com.soldalin.mpa.logic;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.util.CommonFuction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** Dynamic URLs: MainActivity's start reads url.json and stores the URLs that getUrls reads. */
@RunWith(RobolectricTestRunner.class)
public class DynamicUrlTest {

	@Test
	public void startStoresUrlsFromUrlJson() {
		LocalServer server = LocalServer.start();
		SignIn.user(server, "dynamic", "tester");
		// The static field and both preference keys are cleared first, so values left by an
		// earlier test cannot satisfy the assertions.
		Globle.DynamicShareUrl = "";
		final SharedPreferences sp = CommonFuction.getSharedPreferences();
		sp.edit().remove(Globle.SPURL).remove(Globle.SPSHAREURL).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The fetch finishes asynchronously, so the test polls for the key before it compares
		// anything.
		Wait.until(() -> sp.contains(Globle.SPURL));
		assertEquals(server.url(), sp.getString(Globle.SPURL, ""));
		assertEquals(server.url(), sp.getString(Globle.SPSHAREURL, ""));
		assertEquals(server.url(), Globle.DynamicShareUrl);
	}
}
