/*
 * Pager adapter for the local-photos screen; each page is one prebuilt View, handled by
 * ViewPagerAdapter.
 */
package com.soldalin.mpa.adapter;

import android.view.View;

import java.util.List;

/**
 * 本地图片页的 ViewPager 适配器，每页一个 View
 */
public class PhotoManagerViewPagerAdapter extends ViewPagerAdapter {

	public PhotoManagerViewPagerAdapter(List<View> views) {
		super(views);
	}
}
