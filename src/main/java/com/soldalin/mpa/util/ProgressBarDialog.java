/*
 * A Dialog that shows a progress bar and a tip line from R.layout.dialog_progress_bar; the
 * constructor looks up both views once, and setInfo updates them together.
 */
package com.soldalin.mpa.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldalin.mpa.R;

/**
 * 带进度条和文字的对话框
 */
public class ProgressBarDialog extends Dialog {

	protected Activity mContext;
	private ProgressBar progressBar;
	private TextView tvTips;

	public ProgressBarDialog(Activity context) {
		super(context);
		mContext = context;
		setContentView(R.layout.dialog_progress_bar);
		// A tap outside the dialog does not dismiss it.
		setCanceledOnTouchOutside(false);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		tvTips = (TextView) findViewById(R.id.progress_tips);
	}

	public void setInfo(String tips, int percent) {
		progressBar.setProgress(percent);
		tvTips.setText(tips);
	}
}
