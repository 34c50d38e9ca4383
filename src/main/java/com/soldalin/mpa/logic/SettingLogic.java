/*
 * Settings actions. A manual update check reuses MianLogic with no tab. Logout wipes the saved and
 * in-memory user, finishes the tracked activities and restarts at WXEntryActivity in a new,
 * cleared task.
 */
package com.soldalin.mpa.logic;

import android.app.Activity;
import android.content.Intent;

import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.wxapi.WXEntryActivity;

/**
 * 设置逻辑：手动检查更新、退出登录
 */
public class SettingLogic {

	private Activity context;

	public SettingLogic(Activity context) {
		this.context = context;
	}

	/**
	 * 检查更新，已是最新版本时也提示
	 */
	public void checkVersionUpdate() {
		new MianLogic(context, null).checkVersion(true);
	}

	/**
	 * 退出登录：清掉保存的用户，关掉所有页面，回到登录页
	 */
	public void loginOut() {
		// Both the persisted keys and the UserInfo statics are cleared, so neither copy keeps the
		// old user.
		CommonFuction.getSharedPreferences().edit().remove(Globle.UID).remove(Globle.UNIONID)
				.remove(Globle.OPENID).remove(Globle.UNICKNAME).remove(Globle.UICON).commit();
		UserInfo.UNIONID = "";
		UserInfo.USERICON = "";
		UserInfo.NICNAME = "";
		UserInfo.MYUID = "";
		UserInfo.OPENID = "";
		UserInfo.TOKEN = "";
		for (Activity activity : MPAApplication.activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		MPAApplication.activities.clear();
		Intent intent = new Intent(context, WXEntryActivity.class);
		// NEW_TASK together with CLEAR_TASK drops every remaining activity from the task, so back
		// cannot return to a logged-in screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		context.finish();
	}
}
