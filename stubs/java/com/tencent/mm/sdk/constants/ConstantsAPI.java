// Stand-in for the WeChat open SDK (not served by any registry): WeChat is not installed here, so no request reaches it and no response comes back.
// Command numbers a response's getType() returns.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_SENDAUTH = 1;
	int COMMAND_PAY_BY_WX = 5;
}
