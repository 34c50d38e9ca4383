// Stand-in for the WeChat open SDK (not served by any registry): WeChat is not installed here, so no request reaches it and no response comes back.
// Base of WeChat's responses; only test code builds one and hands it to an activity's onResp.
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
