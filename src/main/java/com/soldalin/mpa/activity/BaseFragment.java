/*
 * Gives home-page and side-menu fragments a two-step setup. onCreateView returns whatever initView
 * builds, and onActivityCreated later calls initData, so subclasses fill their views only once the
 * host activity exists.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页和侧边栏Fragment的基类：子类在initView中加载布局，在initData中填充数据
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Cached in onCreate from getActivity, so it is already set when initView and initData run.
	 */
	protected Activity context;
	protected View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/** 加载布局并找到控件 */
	public abstract View initView();

	/** 加载数据和设置监听 */
	public abstract void initData();
}
