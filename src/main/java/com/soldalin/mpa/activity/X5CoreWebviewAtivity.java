/*
 * Hosts an X5 WebView that loads the page named by the launching Intent, gives that page a
 * JavaScript bridge called "android", and offers a bottom share dialog that copies the link or
 * sends it through OnekeyShare. onCreate clears the static url, title and imgUrl, builds the
 * bridge handler, reads the Intent while setting up the views, sets up the WebView, and only then
 * creates the logic helper and starts ShareSDK. The static fields are read by the copy action and
 * by toShare, and the share button may replace url with shareUrl first. Bridge callbacks post
 * their work to a view. onStop and onRestart call page functions that pause and resume music.
 */
package com.soldalin.mpa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.ShareContentCustomizeDemo;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.soldalin.mpa.R;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.logic.X5coreWebviewLogic;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.JavaScriptInterface;
import com.soldalin.mpa.views.Mydialog;

import java.util.ArrayList;
import java.util.List;

public class X5CoreWebviewAtivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private ImageView imageViewBack;
	private ImageView imageViewShare;
	private TextView textViewTitle;
	/**
	 * share dialog
	 */
	private View viewShare;
	private Dialog dialogshare;
	private ImageView imageViewCopy;
	private ImageView imageViewQQ;
	private ImageView imageViewQQzone;
	private ImageView imageViewWXFriends;
	private ImageView imageViewFriendsZone;
	private ImageView imageViewSina;
	private ImageView imageViewShareCancel;

	
	/**
	 * jsHandler
	 */
	
	private Interface.JSOperateHandler jsHandler;
	
	/**
	 * javaScriptInterface
	 */
	
	private JavaScriptInterface javascriptInterface;
	private X5coreWebviewLogic logic;
	private String fromWhere = "";
	/**
	 * Public and static, so it outlives this instance; it is cleared in onCreate, then set from
	 * the "URL" extra, and replaced by shareUrl when the share button is pressed.
	 */
	public static String url = "";
	/**
	 * Filled from the Intent only when From is "Display"; otherwise it stays empty for toShare.
	 */
	public static String title = "";
	public static String imgUrl = "";
	/**
	 * When non-empty at share time it replaces url; appShare clears it, so a share started from
	 * the page keeps the current url.
	 */
	private String shareUrl;
	
	/**
	 * progress
	 */
	private Mydialog dialogProgress;
	private boolean second;
	/**
	 * Set in onStop so that onRestart resumes music only after a stop, and cleared once music is
	 * resumed.
	 */
	private boolean isClose;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_x5corewebviewativity);
		// The static fields keep their values from an earlier instance, so they are cleared before
		// initViews fills them from this Intent.
		url = "";
		title = "";
		imgUrl = "";
		// Must run before initWebView, which hands jsHandler to JavaScriptInterface; if the order
		// were swapped the bridge would receive a null handler.
		opJSHandler();
		initViews();
		initWebView();
		// Created after initWebView so the helper gets the WebView that is already set up.
		logic = new X5coreWebviewLogic(this, webView);
		ShareSDK.initSDK(this);
	}
	
	private void opJSHandler(){
		jsHandler = new Interface.JSOperateHandler() {
			
			@Override
			public void toAddPhoto() {
				// Posting to imageViewShare runs onBackPressed on the UI thread, which closes this
				// activity.
				imageViewShare.post(new Runnable() {
					@Override
					public void run() {
						X5CoreWebviewAtivity.this.onBackPressed();
					}
				});
			}
			
			@Override
			public void savePic(String content) {
				imageViewShare.post(new Runnable() {
					@Override
					public void run() {
						// Opens MainActivity with an empty "bitmap" list under request code 100;
						// onActivityResult uploads what comes back. The content argument is not
						// used.
						Intent intent = new Intent(X5CoreWebviewAtivity.this, MainActivity.class);
						intent.putExtra("second", true);
						intent.putStringArrayListExtra("bitmap", new ArrayList<String>());
						X5CoreWebviewAtivity.this.startActivityForResult(intent, 100);
					}
				});
				
			}
			
			@Override
			public void replacePic(String picId, String nodeId) {
				
			}
			
			@Override
			public void initMusic() {
				webView.post(new Runnable() {
					
					@Override
					public void run() {
						// Loading a javascript: URL calls the page's androidMusicInit function.
						webView.loadUrl("javascript:androidMusicInit();");
					}
				});
			}
			
			@Override
			public void deletePic(String jsonInfo) {
				
			}
			
			@Override
			public void appShare() {
				imageViewShare.post(new Runnable() {
					
					@Override
					public void run() {
						// Clearing shareUrl keeps url unchanged when performClick runs onClick
						// below, which opens the share dialog.
						shareUrl = "";
						imageViewShare.setVisibility(View.VISIBLE);
						imageViewShare.performClick();
						textViewTitle.setText(title);
					}
				});
			}
		};
	}

	private void initViews(){
		webView = (WebView) findViewById(R.id.x5core_webview);
		imageViewBack = (ImageView) findViewById(R.id.h5_iv_back);
		imageViewShare = (ImageView) findViewById(R.id.h5_iv_titleshare);
		textViewTitle = (TextView) findViewById(R.id.h5_tv_title);

		imageViewShare.setOnClickListener(this);
		imageViewBack.setOnClickListener(this);
		// Both extras are null when absent; the "Display" check is guarded for that.
		fromWhere = getIntent().getStringExtra("From");
		shareUrl = getIntent().getStringExtra("shareUrl");
		if(fromWhere != null && fromWhere.equals("Display")){
			
			imgUrl = getIntent().getStringExtra("ImgUrl");
			title = getIntent().getStringExtra("Title");
			imageViewShare.setVisibility(View.VISIBLE);
			textViewTitle.setText(title);
		}
		
		// May be null; initWebView checks for null and empty before loading.
		url = getIntent().getStringExtra("URL");

		viewShare = LayoutInflater.from(X5CoreWebviewAtivity.this).inflate(R.layout.layout_share, null);
		// Built once and reused by every share click.
		dialogshare = CommonFuction.createDialog(X5CoreWebviewAtivity.this, viewShare, Gravity.BOTTOM);
		imageViewCopy = (ImageView) viewShare.findViewById(R.id.share_copy);
		imageViewFriendsZone = (ImageView) viewShare.findViewById(R.id.share_wxfrendszone);
		imageViewQQ = (ImageView) viewShare.findViewById(R.id.share_qqfrieds);
		imageViewQQzone = (ImageView) viewShare.findViewById(R.id.share_qqzone);
		imageViewSina = (ImageView) viewShare.findViewById(R.id.share_sina);
		imageViewShareCancel = (ImageView) viewShare.findViewById(R.id.share_cancel);
		imageViewWXFriends = (ImageView) viewShare.findViewById(R.id.share_wxfriens);
		
		imageViewCopy.setOnClickListener(this);
		imageViewFriendsZone.setOnClickListener(this);
		imageViewQQ.setOnClickListener(this);
		imageViewQQzone.setOnClickListener(this);
		imageViewSina.setOnClickListener(this);
		imageViewWXFriends.setOnClickListener(this);
		imageViewShareCancel.setOnClickListener(this);
	}
	
	@SuppressWarnings("static-access")
	private void initWebView(){
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CommonFuction.systemPrint("UUUUUUUUUUUUUUUUUUUUUUUUU---:"+url);
				// only the app's own pages open here, since they get the android bridge
				String host = Uri.parse(url).getHost();
				if (host != null && (host.equals(Uri.parse(Globle.DynamicUrl).getHost())
						|| host.equals(Uri.parse(Globle.DynamicShareUrl).getHost()))) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}
		});
		// This reads the static url field, not the parameter of shouldOverrideUrlLoading; with no
		// URL the view stays blank.
		if (url != null && !url.equals("")) {
			webView.loadUrl(url);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(false);// zooming
		webSettings.setJavaScriptEnabled(true);// javascript support :true
		webSettings.setAllowFileAccess(false);
		webSettings.setGeolocationEnabled(true);// geolocation support
		webSettings.setAllowContentAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		// Pages call into jsHandler through window.android.
		javascriptInterface = new JavaScriptInterface(this, jsHandler);
		webView.addJavascriptInterface(javascriptInterface, "android");

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {

				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.h5_iv_back:
			// Replaces the current page with empty markup before the activity finishes.
			webView.loadData("<a></a>", "text/html", "utf-8");
			finish();
			break;
		case R.id.h5_iv_titleshare:

			// The guard stops a second show() when the dialog is already open.
			if (!dialogshare.isShowing()) {
				dialogshare.show();
			}
			// The overwrite lasts, so copy and every later share in this instance use shareUrl.
			if (shareUrl != null&&!shareUrl.equals("")) {
				url = shareUrl;
			}
			break;

		case R.id.share_wxfriens:
			toShare(Wechat.NAME);
			break;
		case R.id.share_wxfrendszone:
			toShare(WechatMoments.NAME);
			break;
		case R.id.share_sina:
			toShare(SinaWeibo.NAME);
			break;
		case R.id.share_qqfrieds:
			toShare(QQ.NAME);
			break;
		case R.id.share_qqzone:
			toShare(QZone.NAME);
			break;
		case R.id.share_copy:
			// The check is strictly greater than HONEYCOMB, so API 11 itself takes the older
			// android.text.ClipboardManager branch.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			{
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
				 // The clip has no label and holds url, which may already be shareUrl.
				 ClipData myClip = ClipData.newPlainText(null, url);
				 clipboardManager.setPrimaryClip(myClip);
			} 
			else 
			{
				android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)getSystemService(Activity.CLIPBOARD_SERVICE);
	  			clipboardManager.setText(url);
			}
			CommonFuction.showToast(this, "链接已复制到剪切板");
			break;
		case R.id.share_cancel:
			dialogshare.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * Shares the current album to the given platform.
	 * @param name
	 *            platform name
	 */
	private void toShare(String name) {
		// Closes the share sheet before OnekeyShare shows its own dialog.
		if (dialogshare.isShowing()) {
			dialogshare.dismiss();
		}
		CommonFuction.systemPrint(title+"%%%%%%"+url+"%%%%%%"+imgUrl+"%%%%%%%%%%%%%%%%%");
		 OnekeyShare oks = new OnekeyShare();
		 oks.setPlatform(name);
		 // For SinaWeibo the title is the url itself; every other platform gets the album title.
		 if(name.equals(WechatMoments.NAME)){
			 oks.setTitle(title);
		 }else{
			 if(name.equals(SinaWeibo.NAME)){
				 oks.setTitle(url);
			 }else{
				 oks.setTitle(title);
			 }
		 }
		 oks.setTitleUrl(url);
		 // The SinaWeibo text has the title and url built into it; the other platforms get a fixed
		 // message.
		 if(name.equals(SinaWeibo.NAME)){
			 oks.setText("我制作了一个漂亮的相册:"+title+"，点击打开看看吧！"+url);
		 }else{
			 oks.setText("我制作了一个漂亮的相册，点击打开看看吧！");
		 }
		 oks.setImageUrl(imgUrl);
		 oks.setUrl(url);
		 oks.setComment("我制作了一个漂亮的相册，点击打开看看吧！");
		 oks.setSite(getString(R.string.app_name));
		 oks.setSiteUrl(url);
		 oks.setDialogMode();
		 // The callback and the disabled SSO change how OnekeyShare builds content and authorizes
		 // for each platform.
		 oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		 oks.disableSSOWhenAuthorize();
		 oks.show(this);
	}
	
	@Override
	public void onBackPressed() {
		// The default handling finishes the activity; the page is then replaced with empty markup,
		// as the back button does.
		super.onBackPressed();
		webView.loadData("<a></a>", "text/html", "utf-8");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("x5coreweb");
		// requestCode is not checked; only resultCode 2 with a non-empty "bitmap" list starts an
		// upload.
		if(resultCode == 2){
			if(data.hasExtra("bitmap")){
				List<String> resultBitmap = data.getStringArrayListExtra("bitmap");
				if(resultBitmap.size()>0){
					// A new progress dialog is created for each upload and passed to
					// logic.upLoadPic with the returned paths.
					dialogProgress = CommonFuction.createDialog(this);
					logic.upLoadPic(resultBitmap, dialogProgress);
					}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the default back handling, the back key resets four static MPAApplication flags;
		// the default handling then reaches onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MPAApplication.isSecond = false;
			MPAApplication.isDbClick = false;
			MPAApplication.flag = false;
			MPAApplication.isSkip = false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Calls the page's appPauseMusic function and marks the stop, so onRestart knows to
		// resume.
		webView.loadUrl("javascript:appPauseMusic();");
		isClose = true;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// A restart after onStop calls appPlayMusic once, then clears the flag.
		if(isClose){
			webView.loadUrl("javascript:appPlayMusic();");
			isClose = false;
		}
	}
}
