// Stand-in for the Alibaba Baichuan IM SDK (not served by any registry): there is no IM service here, so a login fails and no chat opens.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
	private static String sAppKey = "";

	public static void init(Application application, String appKey) {
		sAppKey = appKey;
	}

	/** The IM entry point for one user; the app key given at init is used when none is passed. */
	public static YWIMKit getIMKitInstance(String userId, String appKey) {
		return new YWIMKit(userId, appKey == null || appKey.length() == 0 ? sAppKey : appKey);
	}
}
