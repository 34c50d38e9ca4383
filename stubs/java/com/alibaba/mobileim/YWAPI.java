// Stand-in for the Alibaba Baichuan IM SDK (not served by any registry): there is no IM service here, so a login fails and no chat opens.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {

	public static void init(Application application, String appKey) {
	}

	public static YWIMKit getIMKitInstance(String userId, String appKey) {
		return new YWIMKit();
	}
}
