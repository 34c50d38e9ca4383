// Stand-in for the WeChat open SDK (not served by any registry), playing WeChat where com.tencent.mm is installed: sign-in answers with a one-time code, pay always answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new InstalledWeChat(context, appId);
	}

	/**
	 * WeChat, when installed on the device: it answers a request by starting the app's &lt;package&gt;.wxapi activity with its
	 * response in the intent. A sign-in is granted with a fresh one-time code; no payment is ever made (ERR_COMM).
	 */
	private static class InstalledWeChat implements IWXAPI {
		private static final String COMMAND = "wechat.command";
		private static final String ERR_CODE = "wechat.errCode";
		private static final String CODE = "wechat.code";
		private static final String STATE = "wechat.state";
		private static final SecureRandom RANDOM = new SecureRandom();

		private final Context context;
		private final String appId;

		InstalledWeChat(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(COMMAND)) {
				return false;
			}
			BaseResp resp;
			if (intent.getIntExtra(COMMAND, 0) == ConstantsAPI.COMMAND_SENDAUTH) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(CODE);
				auth.state = intent.getStringExtra(STATE);
				resp = auth;
			} else {
				resp = new PayResp();
			}
			resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// only an installed WeChat can answer
			try {
				context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
			final Intent answer = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (req instanceof SendAuth.Req) {
				answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				answer.putExtra(COMMAND, ConstantsAPI.COMMAND_SENDAUTH).putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK)
						.putExtra(CODE, code()).putExtra(STATE, ((SendAuth.Req) req).state);
			} else if (req instanceof PayReq) {
				answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			} else {
				return false;
			}
			// WeChat answers from its own screen, after this call has returned
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(answer);
				}
			});
			return true;
		}

		/** A one-time code: 16 random hex digits, then the first 16 of md5(appId + those digits), which the sign-in API checks. */
		private String code() {
			byte[] nonce = new byte[8];
			RANDOM.nextBytes(nonce);
			String n = hex(nonce);
			try {
				return n + hex(MessageDigest.getInstance("MD5").digest((appId + n).getBytes("UTF-8"))).substring(0, 16);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		private static String hex(byte[] bytes) {
			StringBuilder b = new StringBuilder();
			for (byte x : bytes) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		}
	}
}
