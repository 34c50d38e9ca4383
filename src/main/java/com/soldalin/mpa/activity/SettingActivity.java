/*
 * Settings screen with two actions handed to SettingLogic: checking for an app update and logging
 * out. Logout asks for confirmation first.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.soldalin.mpa.Im.AliImEvent;
import com.soldalin.mpa.R;
import com.soldalin.mpa.logic.SettingLogic;

/**
 * 设置：检查更新、退出登录
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	/**
	 * Created with this activity in onCreate and used by both actions.
	 */
	private SettingLogic logic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		logic = new SettingLogic(this);
		findViewById(R.id.setting_iv_back).setOnClickListener(this);
		findViewById(R.id.setting_ll_check).setOnClickListener(this);
		findViewById(R.id.setting_ll_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_iv_back:
			finish();
			break;
		case R.id.setting_ll_check:
			logic.checkVersionUpdate();
			break;
		case R.id.setting_ll_logout:
			// Confirmation dialog. The neutral button has a null listener, so it only closes the
			// dialog.
			new AlertDialog.Builder(this).setMessage("退出当前账号!")
					.setPositiveButton("立即退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The IM session is logged out first, then the app account.
							AliImEvent.getInstance(SettingActivity.this).ImLogout();
							logic.loginOut();
						}
					}).setNeutralButton("取消", null).show();
			break;
		default:
			break;
		}
	}
}
