// Stand-in for the WeChat open SDK (not served by any registry): WeChat is not installed here, so no request reaches it and no response comes back.
// A pay request built from the backend's pay order; it stays unpaid here.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;
}
