/*
 * Displays the web page named by the "url" extra with JavaScript enabled. The title bar text comes
 * from each finished page. Back moves through the page history before closing the screen.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.soldalin.mpa.R;

/**
 * 推送消息打开的网页
 */
public class PushWebViewActivity extends Activity {

	private WebView webView;

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so that any Context, including one that is not an activity, can
	 * start this screen.
	 */
	public static void open(Context context, String url) {
		Intent intent = new Intent(context, PushWebViewActivity.class);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push_webview);
		final TextView title = (TextView) findViewById(R.id.push_tv_title);
		webView = (WebView) findViewById(R.id.push_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Updated after every page load, so in-page navigation also refreshes the title.
				title.setText(view.getTitle());
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.push_iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The on-screen back icon follows the same history rule as the hardware back key.
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
