// Stand-in for the WeChat open SDK (not served by any registry), playing an installed WeChat: sign-in answers with a one-time code, pay always answers unpaid.
// Base of WeChat's responses, handed to the app's onResp by IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	/** The command this response answers (ConstantsAPI.COMMAND_*). */
	public abstract int getType();

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}
}
