// Stand-in for the JPush push SDK (not served by any registry): no push service here, so no push arrives.
// The constants carry the push service's documented names, so the app's receiver matches a real notification-opened broadcast.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
