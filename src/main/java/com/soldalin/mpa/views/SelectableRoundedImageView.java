/*
 * An ImageView that clips its drawing to a rounded rectangle covering its bounds. Each time the
 * size changes, the corner radius RADIUS_DP is converted to pixels.
 */
package com.soldalin.mpa.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（相册封面）：按圆角矩形裁剪后再画
 */
public class SelectableRoundedImageView extends ImageView {

	private static final float RADIUS_DP = 8;
	private Path path = new Path();

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Converts dp to pixels: at density 2.0, 8 dp gives 16 px.
		float r = RADIUS_DP * getResources().getDisplayMetrics().density;
		path.reset();
		path.addRoundRect(new RectF(0, 0, w, h), r, r, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip is saved and restored around the super draw so that it applies only to the
		// image.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
