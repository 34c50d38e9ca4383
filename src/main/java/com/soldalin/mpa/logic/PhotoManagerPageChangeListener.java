/*
 * Keeps a cursor line under the page titles in step with the pager. Each page selection is passed
 * on to every registered listener, in the order they were registered.
 */
package com.soldalin.mpa.logic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片页（照片 / 相册两页）的翻页监听：移动标题下的光标线，并通知注册的监听者
 */
public class PhotoManagerPageChangeListener implements ViewPager.OnPageChangeListener {
	private View cursorLine;
	private List<OnPageSelectedListener> listeners = new ArrayList<OnPageSelectedListener>();

	public PhotoManagerPageChangeListener(Context context, View cursorLine) {
		this.cursorLine = cursorLine;
	}

	/**
	 * Despite its name, this method registers a listener. A listener added twice is called twice.
	 */
	public void OnPageSelectedListener(OnPageSelectedListener l) {
		listeners.add(l);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The line moves one of its own widths per page, so it must be as wide as one title. For
		// example, with width 300, position 0 at offset 0.5 moves it 150 px.
		cursorLine.setTranslationX((position + positionOffset) * cursorLine.getWidth());
	}

	@Override
	public void onPageSelected(int position) {
		// Snaps to the exact page position once a page is selected.
		cursorLine.setTranslationX(position * cursorLine.getWidth());
		for (OnPageSelectedListener l : listeners) {
			l.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public interface OnPageSelectedListener {
		void onPageSelected(int position);
	}
}
