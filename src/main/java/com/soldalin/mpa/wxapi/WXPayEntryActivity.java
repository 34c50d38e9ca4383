/*
 * Receives WeChat pay results. onCreate and onNewIntent pass the intent to the API, which calls
 * onResp. For a pay response, onResp opens OrderCompleteActivity with a boolean "success" extra
 * that is true only for ERR_OK, then finishes. Responses of other types leave this activity open.
 */
package com.soldalin.mpa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.OrderCompleteActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(),this);
        System.out.println("++++1111");
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("+++2222+");
		// A reused instance does not run onCreate again, so the new intent is stored and handled
		// here instead.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
		System.out.println("++++33333");
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("++++44444");
		// Every pay error code gives the same outcome, "success" false, whether it comes from the
		// explicit cases or from default.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL:
			case BaseResp.ErrCode.ERR_COMM:
				String result = "支付失败！" + resp.errCode+"请稍后再试";
				intent = new Intent(WXPayEntryActivity.this,OrderCompleteActivity.class);
				intent.putExtra("success",false);
				startActivity(intent);
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				intent = new Intent(WXPayEntryActivity.this,OrderCompleteActivity.class);
				intent.putExtra("success",true);
				startActivity(intent);
				finish();
				break;
			default:
				// Any other error code (such as a failed send or denied rights) is unpaid as well.
				intent = new Intent(WXPayEntryActivity.this,OrderCompleteActivity.class);
				intent.putExtra("success",false);
				startActivity(intent);
				finish();
				break;
			}

		}
	}
}
