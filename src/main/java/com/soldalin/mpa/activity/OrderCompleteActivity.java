/*
 * Shows the payment outcome from the "success" extra as green or red text. It then sends the user
 * either to the order list or back to the print tab of MainActivity. It registers itself in the
 * application's shared activity list while alive.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldalin.mpa.R;
import com.soldalin.mpa.app.MPAApplication;

/**
 * 支付结果页："success"为true显示支付成功，否则支付失败；可去订单列表或回到打印页
 */
public class OrderCompleteActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_complete);
		// Added here and removed in onDestroy, so the shared list does not keep this screen after
		// it is destroyed.
		MPAApplication.activities.add(this);
		boolean success = getIntent().getBooleanExtra("success", false);
		TextView tv_complete_result = (TextView) findViewById(R.id.tv_complete_result);
		tv_complete_result.setText(success ? "支付成功" : "支付失败，请稍后再试");
		tv_complete_result.setTextColor(success ? Color.parseColor("#2E9D4A") : Color.parseColor("#D93B3B"));
		findViewById(R.id.tv_look_order).setOnClickListener(this);
		findViewById(R.id.tv_back_print).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		MPAApplication.activities.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_look_order:
			startActivity(new Intent(this, OrderListActivity.class));
			finish();
			break;
		case R.id.tv_back_print:
			Intent intent = new Intent(this, MainActivity.class);
			// If a MainActivity is already in the task, CLEAR_TOP with SINGLE_TOP returns to it
			// and closes the screens above it. The checkId extra is then delivered to that
			// instance rather than to a new one.
			intent.putExtra("checkId", R.id.ll_print);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		}
	}
}
