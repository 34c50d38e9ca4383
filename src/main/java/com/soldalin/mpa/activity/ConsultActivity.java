/*
 * Opens a page with a back button and asks the server for customer-service contact details. When
 * the reply arrives, a single text view is filled with the WeChat ID, phone number and service
 * hours.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldalin.mpa.R;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.OrderNetworkUtil;

import org.json.JSONObject;

/**
 * 微信客服页：显示服务器给的客服联系方式
 */
public class ConsultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult);
		final TextView tv_consult = (TextView) findViewById(R.id.tv_consult);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		OrderNetworkUtil.getCustomerService(this, new Interface.SucessFromServer() {
			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onSuccess(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				// Without a data object the view keeps its layout text. Missing keys print as
				// empty strings through optString.
				if (data != null) {
					tv_consult.setText("微信客服：" + data.optString("wx") + "\n客服电话：" + data.optString("phone")
							+ "\n服务时间：" + data.optString("time"));
				}
			}

			// Failures are ignored, which leaves the layout text in place.
			@Override
			public void onFail(Throwable error) {
			}
		});
	}
}
