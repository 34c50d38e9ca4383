/*
 * An ImageView that clips its drawing to the largest circle centred in its bounds, and rebuilds
 * the clip path whenever its size changes.
 */
package com.soldalin.mpa.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：按控件内切圆裁剪后再画
 */
public class RoundImageView extends ImageView {

	private Path path = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		path.reset();
		// A 200x100 view gives centre (100, 50) and radius 50, the half of the shorter side.
		path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring keeps the clip from affecting anything drawn afterwards on this
		// canvas.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
