/*
 * Shows a simple about screen: its text view displays the app's version name, read through
 * CommonFuction.getVersionName, and tapping the back image closes the screen.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.mpa.R;
import com.soldalin.mpa.util.CommonFuction;

public class AboutActivity extends Activity {
	private TextView textView;
	private ImageView imageViewBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar has to be removed before setContentView, because Android refuses window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		textView = (TextView) findViewById(R.id.about_tv);
		imageViewBack = (ImageView) findViewById(R.id.about_iv_back);
		textView.setText("当前版本：" + CommonFuction.getVersionName(this));
		/**
		 * 返回
		 */
		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
