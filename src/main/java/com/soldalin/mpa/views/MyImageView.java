/*
 * A RoundImageView with the same circular clipping and no added behaviour.
 */
package com.soldalin.mpa.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 我的相册页的圆形头像
 */
public class MyImageView extends RoundImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
