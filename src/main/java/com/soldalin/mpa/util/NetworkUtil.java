/*
 * Sends GET and POST requests through one shared AsyncHttpClient and shows a Mydialog while each
 * request runs. Every JSON request goes through jsonHandler, which closes the dialog unless
 * keepDialog is set, parses the body, toggles an optional empty view from the "data" array, and
 * calls onSuccess(JSONObject) or onFail. getToServerByAllUrl skips parsing and passes the raw
 * text. Each call sets the shared client's timeout, so the latest call's value applies from then
 * on.
 */
package com.soldalin.mpa.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.soldalin.mpa.views.Mydialog;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求工具（android-async-http）：请求期间显示加载框，结束后关闭；
 * 返回的JSON交给onSuccess(JSONObject)，整个URL的请求把原文交给onSuccess(String)，失败交给onFail
 */
public class NetworkUtil {

	/**
	 * Every method here shares this client; NetworkUtilSecond keeps its own.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/** GET请求，返回JSON */
	public static void getToServer(Activity context, String url, RequestParams params,
			Interface.GetDataFromServer getData, Mydialog dialog, int timeout) {
		showDialog(dialog);
		client.setTimeout(timeout);
		client.get(context, url, params, jsonHandler(getData, dialog, false, null, null));
	}

	/** GET请求，列表为空或请求失败时显示空布局 */
	public static void getToServer1(Activity context, String url, RequestParams params,
			Interface.GetDataFromServer getData, Mydialog dialog, int timeout,
			ListView listView, LinearLayout emptyView) {
		showDialog(dialog);
		client.setTimeout(timeout);
		// This is the only request here that passes list and empty views, so it is the only one
		// that toggles them.
		client.get(context, url, params, jsonHandler(getData, dialog, false, listView, emptyView));
	}

	/** POST请求，返回JSON */
	public static void postToServer3(Activity context, String url, RequestParams params,
			Interface.GetDataFromServer getData, Mydialog dialog, int timeout) {
		showDialog(dialog);
		client.setTimeout(timeout);
		client.post(context, url, params, jsonHandler(getData, dialog, false, null, null));
	}

	/**
	 * POST请求，返回JSON
	 *
	 * @param keepDialog 为true时加载框留给调用者关闭（如下单后接着去支付）
	 */
	public static void postToServer5(Activity context, String url, RequestParams params,
			Interface.GetDataFromServer getData, Mydialog dialog, int timeout, boolean keepDialog) {
		showDialog(dialog);
		client.setTimeout(timeout);
		client.post(context, url, params, jsonHandler(getData, dialog, keepDialog, null, null));
	}

	/** 直接请求完整的URL，返回的原文交给onSuccess(String) */
	public static void getToServerByAllUrl(String url, final Interface.GetDataFromServer getData,
			final Mydialog dialog, int timeout) {
		showDialog(dialog);
		client.setTimeout(timeout);
		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				dismissDialog(dialog);
				getData.onSuccess(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dismissDialog(dialog);
				getData.onFail(throwable);
			}
		});
	}

	static TextHttpResponseHandler jsonHandler(final Interface.GetDataFromServer getData,
			final Mydialog dialog, final boolean keepDialog, final ListView listView,
			final LinearLayout emptyView) {
		return new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// With keepDialog set, the dialog stays up after both success and failure, and the
				// caller must dismiss it.
				if (!keepDialog) {
					dismissDialog(dialog);
				}
				JSONObject json;
				try {
					json = new JSONObject(responseString);
				} catch (Throwable e) {
					showEmpty(listView, emptyView, true);
					getData.onFail(e);
					return;
				}
				JSONArray list = json.optJSONArray("data");
				// A missing or zero-length "data" array shows the empty view, yet onSuccess still
				// runs with the whole object; {"data":[]} hides the list and still succeeds.
				showEmpty(listView, emptyView, list == null || list.length() == 0);
				getData.onSuccess(json);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (!keepDialog) {
					dismissDialog(dialog);
				}
				showEmpty(listView, emptyView, true);
				getData.onFail(throwable);
			}
		};
	}

	private static void showEmpty(ListView listView, LinearLayout emptyView, boolean empty) {
		// Without an empty view nothing is toggled, even when a list view is given.
		if (emptyView == null) {
			return;
		}
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (listView != null) {
			listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * The isShowing checks here and in dismissDialog make repeated calls harmless; with a shared
	 * dialog, the first request to finish closes it for all.
	 */
	static void showDialog(Mydialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	static void dismissDialog(Mydialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
