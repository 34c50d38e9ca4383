// Stand-in for the WeChat open SDK (not served by any registry), playing an installed WeChat: sign-in answers with a one-time code, pay always answers unpaid.
// Command numbers a response's getType() returns.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_SENDAUTH = 1;
	int COMMAND_PAY_BY_WX = 5;
}
