/*
 * Builds the home screen: an auto-rolling banner pager with dot indicators, plus tiles that switch
 * MainActivity to the music album, local photo or print screens, or open FeedbackActivity. Banner
 * JSON cached under "bannerData" in the "banners" preferences is shown first. Then a server
 * refresh through OrderNetworkUtil stores the new JSON and rebuilds the pager. initView picks one
 * of two layouts by whether the device has soft keys and binds the views; initData uses those
 * views and sp to wire listeners and load banners. Tile and banner handlers set static Config and
 * MPAApplication flags before asking MainActivity to switch screens.
 */
package com.soldalin.mpa.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.MyPrintAdapter;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.model.BannerModel;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Config;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.OrderNetworkUtil;
import com.soldalin.mpa.util.Util;
import com.soldalin.mpa.views.RollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private static int CURRENTPOSITION = 10000; // 图片位置
	private static final int LUOBO = 1;
	private static final int DELAY = 5000;// 轮播时间

	private LinearLayout ll_viewpager;

	private ArrayList<ImageView> imageViewList;

	private List<View> dotList = new ArrayList<View>();

	private LinearLayout dots_ll;
	private SharedPreferences sp;

	private MyPrintAdapter myPrintAdapter;
	private TextView textView = null;
	private Fragment activityLocalphotosManage;
	private ImageView iv_toggle;// 侧边栏
	private SlidingMenu slidingMenu;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * Model parsed from the cached JSON; it is only set when the cache was non-empty, and
	 * checkImage compares against it.
	 */
	private BannerModel bannerdata;
	private Gson gson;
	private LinearLayout ll_music;
	private LinearLayout ll_local;
	private LinearLayout ll_print;
	private LinearLayout ll_employ;
	private LinearLayout ll_more;
	private FrameLayout fl_home;// 整个界面的布局

	@Override
	public View initView() {
		sp = context.getSharedPreferences("banners", context.MODE_PRIVATE);
		slidingMenu = ((MainActivity) context).getSlidingMenu();// 侧边栏
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.plugin_camera_no_pictures)
				.showImageForEmptyUri(R.drawable.plugin_camera_no_pictures)
				.showImageOnFail(R.drawable.plugin_camera_no_pictures)
				.cacheInMemory(true).cacheOnDisc(true).build();
		WindowManager wm = context.getWindowManager();
		// Two layouts are possible, so both must contain every id looked up below.
		boolean hasSoftKeys = Util.hasSoftKeys(wm);
		if (hasSoftKeys) {
			view = View.inflate(context, R.layout.home_fragment_xuni, null);
		} else {
			view = View.inflate(context, R.layout.home_fragment, null);
		}
		dots_ll = (LinearLayout) view.findViewById(R.id.dots_ll);
		ll_viewpager = (LinearLayout) view.findViewById(R.id.ll_viewpager);
		ll_music = (LinearLayout) view.findViewById(R.id.ll_music);
		ll_local = (LinearLayout) view.findViewById(R.id.ll_local);
		ll_print = (LinearLayout) view.findViewById(R.id.ll_print);
		ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
		fl_home = (FrameLayout) view.findViewById(R.id.fl_home);
		iv_toggle = (ImageView) view.findViewById(R.id.iv_toggle);
		return view;
	}

	@Override
	public void initData() {

		initListener();

		gson = new Gson();
		String banner_data = sp.getString("bannerData", "");
		// With a cache, the cached banners are shown at once and the refresh runs with isNet
		// false; with no cache, the refresh runs with isNet true and is the only source.
		if (!banner_data.isEmpty()) {
			bannerdata = gson.fromJson(banner_data, BannerModel.class);
			getData(bannerdata);
			getNetData(false);
		} else {
			getNetData(true);
		}

	}

	/**
	 * 获取网络数据
	 */
	public void getNetData(final boolean isNet) {
		Interface.SucessFromServer sfs = new Interface.SucessFromServer() {

			@Override
			public void onSuccess(String mString) {

			}

			@Override
			public void onSuccess(JSONObject mJsonObject) {
				// The raw response is stored before it is parsed, so the next launch shows it even
				// if the parsing below throws.
				sp.edit().putString("bannerData", mJsonObject.toString())
						.commit();

				System.out.println(mJsonObject
						+ "+++++++++++++++++++++++++++++++++______________checkImage");
				BannerModel newBannerData = gson.fromJson(
						mJsonObject.toString(), BannerModel.class);
				// isNet is false only when a cached model exists, so checkImage can read
				// bannerdata safely; either of its outcomes rebuilds the pager with the new data.
				if (!isNet) {
					boolean changed = checkImage(newBannerData);
					if (changed) {
						getData(newBannerData);
					} else {
						getData(newBannerData);
					}
				} else {
					getData(newBannerData);
				}

			}

			@Override
			public void onFail(Throwable error) {

			}
		};

		OrderNetworkUtil.getIndexBannerData(context, sfs);
	}

	/**
	 * 检查图片是否有变化
	 */
	public boolean checkImage(BannerModel newBannerData) {
		// A size difference counts as a change; otherwise pic URLs are compared by index. Example:
		// old [a, b] and new [a, c] differ at index 1 and return true, and the same URLs in a
		// different order also return true.
		if (bannerdata.data.banner.size() != newBannerData.data.banner.size()) {
			return true;
		}
		for (int i = 0; i < bannerdata.data.banner.size(); i++) {
			if (!bannerdata.data.banner.get(i).pic
					.equals(newBannerData.data.banner.get(i).pic)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * 事件监听
	 */

	private void initListener() {

		iv_toggle.setOnClickListener(this);
		ll_local.setOnClickListener(this);
		ll_music.setOnClickListener(this);
		ll_print.setOnClickListener(this);
		ll_more.setOnClickListener(this);

	}

	/**
	 * 创建图片列表对象
	 */

	protected void getData(final BannerModel banner) {

		// A fresh list is built on each call; images load through ImageLoader and show the
		// mOptions placeholder while loading, when empty and on failure.
		imageViewList = new ArrayList<ImageView>();
		for (int i = 0; i < banner.data.banner.size(); i++) {
			ImageView mImageView = new ImageView(context);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageLoader.displayImage(banner.data.banner.get(i).pic, mImageView,
					mOptions);// 加载网络图片
			imageViewList.add(mImageView);

		}
		// An empty banner list leaves the old dots and pager in place.
		if (banner.data.banner.size() >= 1) {
			dots_ll.removeAllViews();
			dotList.clear();
			for (int i = 0; i < banner.data.banner.size(); i++) {
				View view = new View(context);

				// The first dot starts focused to match the first image; every dot is 8dp square
				// with a 15dp right margin.
				if (i == 0) {
					view.setBackgroundResource(R.drawable.dot_focus);
				} else {
					view.setBackgroundResource(R.drawable.dot_normal);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(context, 8),
						dp2px(context, 8));
				layoutParams.setMargins(0, 0, dp2px(context, 15), 0);
				dots_ll.addView(view, layoutParams);
				dotList.add(view);
			}
			// The dots and image views built above are handed to the RollViewPager, which is
			// started before being added to the layout.
			final RollViewPager rollViewPager = new RollViewPager(context,
					dotList);
			rollViewPager.initImageUrlList(imageViewList);
			rollViewPager.startRoll();
			rollViewPager
					.SetOnViewClickListener(new RollViewPager.OnViewClickListener() {

						@Override
						public void OnViewClick(ImageView imageView) {
							// The screen is chosen by the desc text of the image currently shown;
							// any other desc only sets isShowAlarm. The music branch also hides
							// the radio group, but the print branch does not.
							MPAApplication.isShowAlarm = true;
							if (banner.data.banner.get(rollViewPager.currentItem).desc.equals("音乐相册")) {
								((MainActivity) context).getRelativeLayout().setVisibility(View.VISIBLE);
								((MainActivity) context).getRadioGroup().setVisibility(View.GONE);
								((MainActivity) context).getFrameLinearLayout().setVisibility(View.GONE);
								((MainActivity) context).getContentLinearLayout().setVisibility(View.VISIBLE);
								((MainActivity) context).showMyPhotosFragment();
								((MainActivity) context).slidingPermit();
							} else if (banner.data.banner.get(
									rollViewPager.currentItem).desc.equals("照片打印")) {
								((MainActivity) context).getRelativeLayout().setVisibility(View.GONE);
								((MainActivity) context).getFrameLinearLayout().setVisibility(View.GONE);
								((MainActivity) context).getContentLinearLayout().setVisibility(View.VISIBLE);
								((MainActivity) context).showPrintFragment();
								((MainActivity) context).slidingPermit();
							}
						}
					});

			// Old pagers are removed first, so the cached pass and the network pass leave only one
			// pager.
			ll_viewpager.removeAllViews();
			ll_viewpager.addView(rollViewPager);
		}
	}


	/**
	 * 将dp转换为px
	 */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 8dp gives 12.5
		// and becomes 12; at density 2.0, 8dp gives 16.5 and becomes 16.
		return (int) (density * dp + 0.5f);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// An empty MYUID means the static user fields are not loaded yet; nickname, icon and uid
		// are read from preferences, then getUserToke is called with that uid, which may still be
		// empty.
		if (UserInfo.MYUID.equals("")) {
			SharedPreferences sp = CommonFuction.getSharedPreferences();
			UserInfo.NICNAME = sp.getString(Globle.UNICKNAME, "");
			UserInfo.USERICON = sp.getString(Globle.UICON, "");
			UserInfo.MYUID = sp.getString(Globle.UID, "");
			CommonFuction.getUserToke(UserInfo.MYUID);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	/**
	 * 事件监听
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 侧边栏
		case R.id.iv_toggle:
			// The same button opens and closes the sliding menu.
			slidingMenu.toggle();
			break;
		case R.id.ll_music:
			Log.i("HomeFragme", "+++++++++ll_music");
			// The four Config flags record which tile led to the next screen; each tile sets
			// exactly one of them to true.
			Config.FromLocalPhotoFlag = false;
			Config.FromMusicFlag = true;
			Config.FromPrintPhotoFlag = false;
			Config.FromPlayPhotoFlag = false;
			((MainActivity) context).getRelativeLayout().setVisibility(
					View.VISIBLE);
			((MainActivity) context).getRadioGroup().setVisibility(View.GONE);
			((MainActivity) context).getFrameLinearLayout().setVisibility(
					View.GONE);
			((MainActivity) context).getContentLinearLayout().setVisibility(
					View.VISIBLE);
			((MainActivity) context).showMyPhotosFragment();
			((MainActivity) context).slidingPermit();
			MPAApplication.isShowAlarm = true;
			break;
		case R.id.ll_local:
			Log.i("HomeFragme", "+++++++++ll_local");
			Config.FromLocalPhotoFlag = true;
			Config.FromMusicFlag = false;
			Config.FromPrintPhotoFlag = false;
			Config.FromPlayPhotoFlag = false;
			((MainActivity) context).getFrameLinearLayout().setVisibility(
					View.GONE);
			((MainActivity) context).getContentLinearLayout().setVisibility(
					View.VISIBLE);
			((MainActivity) context).getRelativeLayout().setVisibility(
					View.GONE);
			((MainActivity) context).showLocal();
			((MainActivity) context).slidingPermit();
			MPAApplication.isShowAlarm = true;
			break;
		case R.id.ll_print:

			Log.i("HomeFragme", "+++++++++ll_print");
			Config.FromLocalPhotoFlag = false;
			Config.FromMusicFlag = false;
			Config.FromPrintPhotoFlag = true;
			Config.FromPlayPhotoFlag = false;
			((MainActivity) context).getRelativeLayout().setVisibility(
					View.GONE);
			((MainActivity) context).getFrameLinearLayout().setVisibility(
					View.GONE);
			((MainActivity) context).getContentLinearLayout().setVisibility(
					View.VISIBLE);
			((MainActivity) context).showPrintFragment();
			((MainActivity) context).slidingPermit();

			MPAApplication.isShowAlarm = true;
			break;
		// Unlike the other tiles, this one leaves the Config flags and isShowAlarm unchanged and
		// starts a separate activity.
		case R.id.ll_more:
			Log.i("HomeFragme", "+++++++++ll_more");
			((MainActivity) context).getRelativeLayout().setVisibility(
					View.VISIBLE);
			Intent intent = new Intent(context, FeedbackActivity.class);
			startActivity(intent);

			break;
		}
	}

}
