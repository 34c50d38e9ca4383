// Stand-in for the WeChat open SDK (not served by any registry), playing an installed WeChat: sign-in answers with a one-time code, pay always answers unpaid.
// Base of the requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
