/*
 * Wraps a progress view in a dialog. The constructor finds the view's title text and image and
 * loads a scale animation with a linear interpolator. show starts that animation on the image, and
 * dismiss cancels it before closing. Both do nothing when context is null, and they swallow any
 * Throwable.
 */
package com.soldalin.mpa.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.mpa.R;

public class Mydialog extends Dialog {
	private Context context;
	private View viewContent;
	private TextView textViewProTitles;
   private ImageView imageView;//动画滚动图
   private Animation  animationScale;
	/**
	 * The passed view must contain progress_titles and progress_iv_dialog, or the title and image
	 * fields are null.
	 */
	public Mydialog(Context context, int theme,View view) {
		super(context, theme);
		this.viewContent = view;
		this.context = context;
		textViewProTitles = (TextView)view.findViewById(R.id.progress_titles);
		imageView = (ImageView) view.findViewById(R.id.progress_iv_dialog);
		animationScale = AnimationUtils.loadAnimation(context, R.anim.scale_progress_dilog);
		LinearInterpolator lin = new LinearInterpolator();
		animationScale.setInterpolator(lin);
	}
	
	public void setProgressTitle(String titles){
		textViewProTitles.setText(titles);
	}

	public void dismiss() {
		if(context != null){
			try {
				imageView.getAnimation().cancel();
				super.dismiss();
			} catch (Throwable e) {
			}
		}
	}

	public void show() {
		if(context != null){
			try {
				super.show();
				// The animation starts only after super.show returns, so if showing throws, the
				// catch skips it.
				imageView.startAnimation(animationScale);
			} catch (Throwable e) {
			}
		}
	}
}
