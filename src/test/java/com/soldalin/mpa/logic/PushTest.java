/*
 * Feeds JgPushReceiver a notification-opened broadcast with a JSON extra, then reads which
 * activity, if any, it started on the application. A type "1" message with a non-empty url must
 * start an intent carrying FLAG_ACTIVITY_NEW_TASK. Given to PushWebViewActivity, that intent must
 * load the url and close on the back icon. Other types, an empty url or unparseable JSON must
 * start nothing.
 */
package com.soldalin.mpa.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.soldalin.mpa.Im.JgPushReceiver;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.PushWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import localserver.LocalServer;

/** Push: an opened notification of type "1" with a url opens that page; anything else opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns null when the receiver started nothing, because getNextStartedActivity finds no
	 * queued start.
	 */
	private Intent open(String extra) {
		new JgPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void typeOneOpensPageWithBack() {
		String page = LocalServer.start().url() + "/index/index/banner/0";
		Intent intent = open("{\"type\":\"1\",\"url\":\"" + page + "\"}");
		// The start comes from the application context rather than an activity, and Android
		// requires the new-task flag for that.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		PushWebViewActivity push = Robolectric.buildActivity(PushWebViewActivity.class, intent).setup().get();
		assertEquals(page, shadowOf((WebView) push.findViewById(R.id.push_webview)).getLastLoadedUrl());
		push.findViewById(R.id.push_iv_back).performClick();
		assertTrue(push.isFinishing());
	}

	@Test
	public void otherTypeEmptyUrlOrBadJsonOpensNothing() {
		assertNull(open("{\"type\":\"2\",\"url\":\"http://127.0.0.1/\"}"));
		assertNull(open("{\"type\":\"1\",\"url\":\"\"}"));
		assertNull(open("not json"));
	}
}
