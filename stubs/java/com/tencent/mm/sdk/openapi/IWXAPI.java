// Stand-in for the WeChat open SDK (not served by any registry), playing an installed WeChat: sign-in answers with a one-time code, pay always answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	/** Registers the app id with WeChat. */
	boolean registerApp(String appId);

	/** Hands a response that WeChat put into the intent to the handler; false when the intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** Sends a request to WeChat, which answers by starting the app's wxapi activity; false for a request it does not take. */
	boolean sendReq(BaseReq req);
}
