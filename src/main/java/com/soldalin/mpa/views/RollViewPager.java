/*
 * A ViewPager that pages itself: rollTask runs on a Handler every DELAY milliseconds, advances
 * currentItem with wrap-around, and reposts itself. A page-change listener keeps currentItem and
 * the focused dot in step with the shown page, so initImageUrlList must supply the images before
 * any page is selected. Touching pauses the roll. Once startRoll has been called, attaching to the
 * window restarts the roll and detaching stops it.
 */
package com.soldalin.mpa.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.MyPrintAdapter;

import java.util.List;

/**
 * 自动轮播的ViewPager：每隔DELAY毫秒翻到下一张，指示点跟随当前页，点击图片回调OnViewClick
 */
public class RollViewPager extends ViewPager {

	private static final int DELAY = 5000;// 轮播时间

	/** 当前显示的是第几张轮播图 */
	public int currentItem;

	private List<View> dots;
	private List<ImageView> imageViews;
	private MyPrintAdapter myPrintAdapter;
	private OnViewClickListener onViewClickListener;
	/**
	 * Created on the constructing thread, so rollTask runs on that thread's looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Set by startRoll and never cleared here; it lets touch-up and reattachment resume the roll.
	 */
	private boolean rolling;

	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (imageViews != null && imageViews.size() > 1) {
				// With 3 images, item 2 goes to (2+1)%3 = 0; with one image, the task only
				// reposts.
				setCurrentItem((currentItem + 1) % imageViews.size());
			}
			handler.postDelayed(this, DELAY);
		}
	};

	public interface OnViewClickListener {
		void OnViewClick(ImageView iv);
	}

	public RollViewPager(Context context, List<View> dots) {
		super(context);
		this.dots = dots;
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentItem = position % RollViewPager.this.imageViews.size();
				for (int i = 0; i < RollViewPager.this.dots.size(); i++) {
					RollViewPager.this.dots.get(i).setBackgroundResource(
							i == currentItem ? R.drawable.dot_focus : R.drawable.dot_normal);
				}
			}
		});
	}

	/** 设置要轮播的图片 */
	public void initImageUrlList(List<ImageView> imageViews) {
		this.imageViews = imageViews;
		for (final ImageView imageView : imageViews) {
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onViewClickListener != null) {
						onViewClickListener.OnViewClick(imageView);
					}
				}
			});
		}
		myPrintAdapter = new MyPrintAdapter(imageViews);
		setAdapter(myPrintAdapter);
		currentItem = 0;
	}

	/** 开始轮播 */
	public void startRoll() {
		rolling = true;
		// Removing first keeps a single rollTask chain when startRoll is called repeatedly, as
		// happens on every touch-up.
		handler.removeCallbacks(rollTask);
		handler.postDelayed(rollTask, DELAY);
	}

	public void SetOnViewClickListener(OnViewClickListener onViewClickListener) {
		this.onViewClickListener = onViewClickListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停轮播，松开后重新计时
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(rollTask);
		} else if (rolling && (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			startRoll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (rolling) {
			startRoll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting task so that it does not keep paging a view that is no longer
		// in a window.
		handler.removeCallbacks(rollTask);
		super.onDetachedFromWindow();
	}
}
