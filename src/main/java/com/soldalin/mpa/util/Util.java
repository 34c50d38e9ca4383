/*
 * Detects an on-screen navigation bar by comparing the display's full size with the size left to
 * apps.
 */
package com.soldalin.mpa.util;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Util {

	/**
	 * 判断是否有虚拟按键：屏幕的真实尺寸大于可用尺寸时，多出来的部分就是导航栏
	 */
	public static boolean hasSoftKeys(WindowManager windowManager) {
		Display d = windowManager.getDefaultDisplay();

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		d.getRealMetrics(realDisplayMetrics);
		int realHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);
		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;

		// A difference in either dimension counts, which covers a bar at the bottom or at the
		// side; a real height of 1920 against 1776 usable leaves 144 pixels, so the result is
		// true.
		return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
	}
}
