/*
 * Runs the home screen's network flows. checkVersion fetches version.json and shows an update
 * dialog when the server's versionCode is above the installed one; the update is forced when
 * needUpdate is 2. getDynamicUrl stores the web-app and share URLs in Globle and in shared
 * preferences, and falls back to CommonFuction.getUrls on any failure. upLoadPic uploads photos
 * one at a time through the static upload helper, posts the resulting URLs to createCard and, on
 * success, switches to the My Photos tab and reloads its data. X5coreWebviewLogic reuses upload
 * with a different endpoint.
 */
package com.soldalin.mpa.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.activity.MyPhotosFragment;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Config;
import com.soldalin.mpa.util.DownloadingSoftwareDialog;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.NetworkUtil;
import com.soldalin.mpa.views.Mydialog;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页逻辑：版本检查、动态URL、上传照片并制作相册
 */
public class MianLogic {

	private Activity context;
	/**
	 * This may be null, as SettingLogic passes it; showMyCards then skips the tab switch.
	 */
	private RadioButton myPhotosTab;

	public MianLogic(Activity context, RadioButton myPhotosTab) {
		this.context = context;
		this.myPhotosTab = myPhotosTab;
	}

	/**
	 * 启动时检查版本，最新时不提示
	 */
	public void checkVersion() {
		checkVersion(false);
	}

	/**
	 * tellLatest separates the silent startup check from the manual one. Only when it is true are
	 * the "already latest" and failure toasts shown.
	 */
	void checkVersion(final boolean tellLatest) {
		NetworkUtil.getToServerByAllUrl(Globle.UrlDownload + "version.json", new Interface.GetDataFromServer() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// A missing versionCode reads as 0, so it never exceeds a positive installed
					// version code.
					int versionCode = json.optInt("versionCode");
					if (versionCode > CommonFuction.getVersionCode(context)) {
						showUpdateDialog(json.optString("versionName"), json.optString("desc"),
								json.optString("url"), json.optInt("needUpdate"));
					} else if (tellLatest) {
						CommonFuction.showToast(context, "当前已是最新版本");
					}
				} catch (Exception e) {
					// Parse errors go down the same failure path as network errors.
					onFail(e);
				}
			}

			@Override
			public void onSuccess(JSONObject response) {
				// A JSON reply is turned back into text so both reply forms share one parser.
				onSuccess(response.toString());
			}

			@Override
			public void onFail(Throwable error) {
				if (tellLatest) {
					CommonFuction.showToast(context, "检查更新失败，请稍后再试");
				}
			}
		}, null, Globle.TimteOut);
	}

	private void showUpdateDialog(String versionName, String desc, final String url, final int needUpdate) {
		// The reply can arrive after the activity has begun finishing; the dialog is skipped then
		// rather than attached to a closing window.
		if (context.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本 " + versionName);
		builder.setMessage(desc);
		// needUpdate 2 means a forced update: back cannot dismiss the dialog, and the negative
		// button becomes "exit". For example, needUpdate 1 gives a cancelable dialog with a
		// "later" button that does nothing.
		builder.setCancelable(needUpdate != 2);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DownloadingSoftwareDialog downloadDialog = new DownloadingSoftwareDialog(context, needUpdate);
				downloadDialog.setDownloadUrl(url, 1);
				downloadDialog.show();
			}
		});
		builder.setNegativeButton(needUpdate == 2 ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (needUpdate == 2) {
					CommonFuction.showToast(context, "当前版本只能更新后才能使用！");
					// When a forced update is declined, every tracked activity is finished and
					// then this one, so the old version cannot keep running.
					for (Activity activity : MPAApplication.activities) {
						activity.finish();
					}
					context.finish();
				}
			}
		});
		builder.show();
	}

	/**
	 * 取动态的webapp和分享地址，存起来给CommonFuction.getUrls用
	 */
	public void getDynamicUrl() {
		NetworkUtil.getToServerByAllUrl(Globle.urlGetDynamicUrl, new Interface.GetDataFromServer() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					String url = json.optString("url");
					// optString returns an empty string for a missing key. That case is treated as
					// a failure, so Globle and the stored URLs are not overwritten with blanks.
					if (url.equals("")) {
						onFail(null);
						return;
					}
					Globle.DynamicUrl = url;
					Globle.DynamicShareUrl = json.optString("shareUrl");
					CommonFuction.getSharedPreferences().edit().putString(Globle.SPURL, Globle.DynamicUrl)
							.putString(Globle.SPSHAREURL, Globle.DynamicShareUrl).commit();
				} catch (Exception e) {
					onFail(e);
				}
			}

			@Override
			public void onSuccess(JSONObject response) {
				onSuccess(response.toString());
			}

			@Override
			public void onFail(Throwable error) {
				// Every failure, including a parse error or an empty url, leaves Globle untouched
				// here and defers to CommonFuction.getUrls.
				CommonFuction.getUrls(context);
			}
		}, null, Globle.TimteOut);
	}

	/**
	 * 上传照片并制作相册
	 */
	public void upLoadPic(List<String> paths, final Mydialog progress) {
		// upload shows the progress dialog, and each outcome below must dismiss it. The fixed
		// QINIU_TOKEN from Config is used for every file.
		upload(context, paths, Config.QINIU_TOKEN, progress, new Uploaded() {
			@Override
			public void onUploaded(String[] pics) {
				RequestParams params = new RequestParams();
				params.put("token", UserInfo.TOKEN);
				params.put("title", "我的相册");
				// pics holds one uploaded URL per path, in the same order as paths.
				params.put("pics", pics);
				NetworkUtil.postToServer3(context, Globle.Url + "/index/api/createCard?", params,
						new Interface.GetDataFromServer() {
							@Override
							public void onSuccess(JSONObject response) {
								progress.dismiss();
								// Only state "ok" counts as success. Otherwise the server's reason
								// is shown, or a default message when the reply has none.
								if ("ok".equals(response.optString("state"))) {
									CommonFuction.showToast(context, "相册制作成功");
									showMyCards();
								} else {
									CommonFuction.showToast(context, response.optString("reason", "相册制作失败"));
								}
							}

							@Override
							public void onSuccess(String response) {
							}

							@Override
							public void onFail(Throwable error) {
								progress.dismiss();
								CommonFuction.showToast(context, "相册制作失败，请检查网络");
							}
						}, null, Globle.TimteOut);
			}
		});
	}

	/** 切到我的相册并刷新 */
	private void showMyCards() {
		if (myPhotosTab != null) {
			myPhotosTab.setChecked(true);
		}
		// Reloads the photo list in each tracked MainActivity that is neither finishing nor
		// destroyed and whose fragment and logic exist.
		for (Activity activity : MPAApplication.activities) {
			if (activity instanceof MainActivity && !activity.isFinishing() && !activity.isDestroyed()) {
				MyPhotosFragment fragment = ((MainActivity) activity).getMyPhotosFragment();
				if (fragment != null && fragment.getLogic() != null) {
					fragment.getLogic().getPhotosData();
				}
			}
		}
		// When the upload started from another screen, that screen closes.
		if (!(context instanceof MainActivity)) {
			context.finish();
		}
	}

	public interface Uploaded {
		void onUploaded(String[] pics);
	}

	/**
	 * 用给定的token逐张上传到七牛，全部成功后回调图片地址；有一张失败就结束
	 */
	public static void upload(final Activity context, List<String> paths, final String token, final Mydialog progress,
			final Uploaded done) {
		final List<String> files = new ArrayList<String>();
		for (String path : paths) {
			files.add(path.startsWith("sdcard://") ? path.substring("sdcard://".length()) : path);
		}
		// Slots are filled one by one as each upload finishes; the array reaches done only after
		// every slot is set.
		final String[] pics = new String[files.size()];
		// A key is the prefix plus the index plus the extension, so all keys in one batch share
		// the uid and start time. For example, uid 42 at time 1000 gives the third file "x.png"
		// the key "42_1000_2.png".
		final String prefix = UserInfo.MYUID + "_" + System.currentTimeMillis() + "_";
		progress.show();
		// One handler object drives the whole batch. next starts the upload at index, and complete
		// stores that file's URL and calls next again, so uploads run strictly one after another
		// and in order.
		new UpCompletionHandler() {
			int index = 0;

			void next() {
				// With an empty paths list this check is true at once, and done receives an empty
				// array without any upload.
				if (index >= files.size()) {
					done.onUploaded(pics);
					return;
				}
				progress.setProgressTitle("正在上传(" + (index + 1) + "/" + files.size() + ")");
				String path = files.get(index);
				int dot = path.lastIndexOf('.');
				// The extension is kept only when the last dot comes after the last slash. For
				// example, "/a/p.jpg" keeps ".jpg", while "/a.b/photo" and a path with no dot get
				// none.
				String key = prefix + index + (dot > path.lastIndexOf('/') ? path.substring(dot) : "");
				MPAApplication.getUploadMgr().put(new File(path), key, token, this, null);
			}

			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// The batch stops at the first failure: progress is dismissed and done is never
				// called.
				if (!info.isOK()) {
					progress.dismiss();
					CommonFuction.showToast(context, "图片上传失败，请重试");
					return;
				}
				// index moves forward only here, after a success, so it still names the file just
				// uploaded when its slot is written.
				pics[index++] = Config.QINIU_SEVER + key;
				next();
			}
		}.next();
	}
}
