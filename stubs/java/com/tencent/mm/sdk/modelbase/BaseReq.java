// Stand-in for the WeChat open SDK (not served by any registry): WeChat is not installed here, so no request reaches it and no response comes back.
// Base of the requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
