// Stand-in for the WeChat open SDK (not served by any registry), playing an installed WeChat: sign-in answers with a one-time code, pay always answers unpaid.
// A pay request built from the backend's pay order; WeChat here answers it unpaid.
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
