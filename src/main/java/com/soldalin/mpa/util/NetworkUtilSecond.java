/*
 * Posts through a client separate from NetworkUtil's, so its timeout leaves NetworkUtil's client
 * unchanged. It reuses NetworkUtil's JSON handling with keepDialog set, leaving the dialog for the
 * caller to close.
 */
package com.soldalin.mpa.util;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.soldalin.mpa.views.Mydialog;

/**
 * 第二个网络请求客户端（下单用），与NetworkUtil互不影响；加载框由调用者关闭
 */
public class NetworkUtilSecond {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void postToServer5(Activity context, String url, RequestParams params,
			Interface.GetDataFromServer getData, Mydialog dialog, int timeout) {
		NetworkUtil.showDialog(dialog);
		client.setTimeout(timeout);
		client.post(context, url, params, NetworkUtil.jsonHandler(getData, dialog, true, null, null));
	}
}
