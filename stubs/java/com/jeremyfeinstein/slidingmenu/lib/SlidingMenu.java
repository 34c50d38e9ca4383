// Stand-in for the SlidingMenu library (not served by any registry): a small side menu. It holds the menu (behind)
// view and the content view; when open, the content is shifted right so that the behind offset of it stays showing.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {
	/** The menu lies left of the content (the only side offered). */
	public static final int LEFT = 0;
	/** A horizontal swipe anywhere on the content opens or closes the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Swipes do nothing; only toggle() opens or closes the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private View behind;
	private View content;
	private int touchMode = TOUCHMODE_FULLSCREEN;
	private int behindOffset;
	private boolean showing;
	private final int touchSlop;
	private float downX, downY;
	private boolean swiped;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view); // above the menu
	}

	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		addView(view, 0);
		behind.setVisibility(showing ? VISIBLE : INVISIBLE);
	}

	/** Only LEFT is offered. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	/** The width of the content that stays showing beside the open menu. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void toggle() {
		showing = !showing;
		if (behind != null) {
			behind.setVisibility(showing ? VISIBLE : INVISIBLE);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		}
		if (behind != null) {
			behind.measure(MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY), h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menu = menuWidth(width);
		if (behind != null) {
			behind.layout(0, 0, menu, height);
		}
		if (content != null) {
			int left = showing ? menu : 0;
			content.layout(left, 0, left + width, height);
		}
	}

	private int menuWidth(int width) {
		return Math.max(0, width - behindOffset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return trackSwipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackSwipe(ev);
		return touchMode == TOUCHMODE_FULLSCREEN;
	}

	/** True once a horizontal swipe toward the other state has toggled the menu (the rest of the gesture is ours). */
	private boolean trackSwipe(MotionEvent ev) {
		if (touchMode != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiped = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!swiped) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (dx > 0) != showing) {
					swiped = true;
					toggle();
				}
			}
			return swiped;
		default:
			return swiped;
		}
	}
}
