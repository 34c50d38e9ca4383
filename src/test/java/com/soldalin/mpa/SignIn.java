package com.soldalin.mpa;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.util.CommonFuction;

import localserver.LocalServer;

import org.robolectric.RuntimeEnvironment;

/** A user signed in against the local server, as the login screen leaves one. */
public final class SignIn {
	private SignIn() {
	}

	/** Points the app at the server, registers the user, stores it and loads it into UserInfo; returns its uid. */
	public static String user(LocalServer server, String unionId, String nickname) {
		server.pointApp();
		String uid = server.register(unionId, nickname);
		CommonFuction.getSharedPreferences().edit().putString(Globle.UID, uid).putString(Globle.UNICKNAME, nickname).commit();
		UserInfo.MYUID = uid;
		UserInfo.NICNAME = nickname;
		CommonFuction.getUserToke(uid);
		return uid;
	}

	/** The host's part: WeChat is installed on this device, so the WeChat SDK stand-in answers. */
	public static void installWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}
}
