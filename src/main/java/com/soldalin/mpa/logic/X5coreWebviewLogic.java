/*
 * Adds photos to the album shown in the web view. The album id, cid, is read from the URL this
 * activity was started with. The photos are uploaded through MianLogic.upload, their URLs are
 * posted to addCardPics, and on success the page reloads to show them.
 */
package com.soldalin.mpa.logic;

import android.app.Activity;
import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Config;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.NetworkUtil;
import com.soldalin.mpa.views.Mydialog;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.List;

/**
 * 相册编辑页逻辑：把选的照片上传并加到当前相册，再刷新页面
 */
public class X5coreWebviewLogic {

	private Activity context;
	private WebView webView;

	public X5coreWebviewLogic(Activity context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	public void upLoadPic(List<String> paths, final Mydialog progress) {
		// The cid is read before uploading. If the URL has no cid parameter, getQueryParameter
		// returns null, and that is what gets sent.
		final String cid = Uri.parse(context.getIntent().getStringExtra("URL")).getQueryParameter("cid");
		MianLogic.upload(context, paths, Config.QINIU_TOKEN, progress, new MianLogic.Uploaded() {
			@Override
			public void onUploaded(String[] pics) {
				RequestParams params = new RequestParams();
				params.put("token", UserInfo.TOKEN);
				params.put("cid", cid);
				params.put("pics", pics);
				NetworkUtil.postToServer3(context, Globle.Url + "/index/api/addCardPics?", params,
						new Interface.GetDataFromServer() {
							@Override
							public void onSuccess(JSONObject response) {
								progress.dismiss();
								// Only state "ok" reloads the page; the progress dialog is
								// dismissed for every handled reply.
								if ("ok".equals(response.optString("state"))) {
									webView.reload();
								} else {
									CommonFuction.showToast(context, response.optString("reason", "添加照片失败"));
								}
							}

							@Override
							public void onSuccess(String response) {
							}

							@Override
							public void onFail(Throwable error) {
								progress.dismiss();
								CommonFuction.showToast(context, "添加照片失败，请检查网络");
							}
						}, null, Globle.TimteOut);
			}
		});
	}
}
