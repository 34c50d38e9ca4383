// Stand-in for the Alibaba Baichuan IM SDK (not served by any registry): there is no IM service here, so a login fails and no chat opens.
// The IM SDK's process helper: there is no IM service process, so no process is one.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {

	public static void setApplication(Application application) {
	}

	public static boolean isTCMSServiceProcess(Context context) {
		return false;
	}
}
