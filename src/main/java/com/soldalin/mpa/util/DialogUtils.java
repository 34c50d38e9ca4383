/*
 * Builds a dialog from a layout in the custom progress style and keeps the inflated layout in a
 * static field. getView therefore returns the view of the latest dialog made by any caller.
 */
package com.soldalin.mpa.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.soldalin.mpa.R;

/**
 * 按布局创建自定义对话框；getView()返回最近一次创建的对话框的布局
 */
public class DialogUtils {

	/**
	 * Every CreateDialog call overwrites this, so read it through getView before another dialog is
	 * created.
	 */
	private static View view;

	public static Dialog CreateDialog(Activity context, int layoutResId, int gravity,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		view = LayoutInflater.from(context).inflate(layoutResId, null);
		Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		// Outside touches follow the same flag, so a dialog that cannot be cancelled ignores both
		// back and taps outside it.
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setOnCancelListener(cancelListener);
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		return dialog;
	}

	public static View getView() {
		return view;
	}
}
