/*
 * Carousel pager adapter with one ImageView per page; all paging comes from ViewPagerAdapter.
 */
package com.soldalin.mpa.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图的适配器：每页一张图片
 */
public class MyPrintAdapter extends ViewPagerAdapter {

	public MyPrintAdapter(List<ImageView> imageViews) {
		super(imageViews);
	}
}
