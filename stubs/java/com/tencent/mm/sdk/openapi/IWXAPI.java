// Stand-in for the WeChat open SDK (not served by any registry): WeChat is not installed here, so no request reaches it and no response comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	/** Registers the app id with WeChat; false when WeChat is not there. */
	boolean registerApp(String appId);

	/** Hands a response that WeChat put into the intent to the handler; false when the intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** Sends a request to WeChat; false when it could not be sent. */
	boolean sendReq(BaseReq req);
}
