/*
 * Drives the my-photos grid. It owns the photo list shared with MineCardSetGVAdapter, binds that
 * adapter to a pull-to-refresh grid, and reloads the list from the server on pull-down. Callers
 * construct it and then call initView before getPhotosData, because the request callbacks use the
 * grid that initView stores. getPhotosData restores the user id, nickname and icon from
 * SharedPreferences when UserInfo.MYUID is empty, posts the token, parses the returned data array
 * into MyPhotosModel objects and replaces the list contents. changGround switches between an
 * empty-state background with a visible animation layout and a flat colour.
 */
package com.soldalin.mpa.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.MineCardSetGVAdapter;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.model.MyPhotosModel;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.NetworkUtil;
import com.soldalin.mpa.views.MyImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的相册的逻辑层，用于处理逻辑和UI更新
 *
 */
public class FragmentMyPhotosLogic {
	protected static final int MINDISTANCE = 0;
	private RelativeLayout rl_animotion;
	private LinearLayout ll_grid;
	/**
	 * This is the same list object handed to the adapter, so it is cleared and refilled in place
	 * rather than reassigned; a new list would not reach the adapter.
	 */
	private List<MyPhotosModel> myPhotosModels;
	private MineCardSetGVAdapter adapter;
	private Activity context;
	private PullToRefreshGridView pullToRefreshGridView;
	private Dialog dialogshare;
	private SimpleBitmapDisplayer displayer;
	private DisplayImageOptions displayImageOptions;
	private ImageLoader imageLoader;

	public FragmentMyPhotosLogic(Activity context, LinearLayout ll_grid,
			RelativeLayout rl_animotion) {
		this.context = context;
		myPhotosModels = new ArrayList<MyPhotosModel>();
		this.ll_grid = ll_grid;
		this.rl_animotion = rl_animotion;
		adapter = new MineCardSetGVAdapter(context, myPhotosModels, ll_grid,
				rl_animotion);
		this.imageLoader = ImageLoader.getInstance();// 图片
		displayer = new SimpleBitmapDisplayer();
		// These options are used only by loadUserIcon. The loading, empty-URI and failure cases
		// all show the same placeholder, and the fade-in lasts 200 milliseconds.
		displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.showImageOnLoading(R.drawable.plugin_camera_no_pictures) // 加载中的图
				.showImageForEmptyUri(R.drawable.plugin_camera_no_pictures) // 空URL图
				.displayer(new FadeInBitmapDisplayer(200)).showImageOnFail(R.drawable.plugin_camera_no_pictures) // 错误图片
				.cacheOnDisk(true).build();
	}

	
	/**
	 * An empty list shows the grid_ground background and reveals rl_animotion. One or more items
	 * set the flat colour and hide it. In the shown code this runs only from initView.
	 */
	public void changGround() {
		// 改变背景
		if (myPhotosModels.size() == 0) {
			ll_grid.setBackgroundResource(R.drawable.grid_ground);
			rl_animotion.setVisibility(View.VISIBLE);
		} else {
			ll_grid.setBackgroundColor(Color.parseColor("#DCE7ED"));
			rl_animotion.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载用户icon
	 * 
	 * @param myImageView
	 */
	public void loadUserIcon(MyImageView myImageView) {
		// UserInfo.USERICON is read at call time. An empty string counts as an empty URI, so the
		// placeholder is shown.
		this.imageLoader.displayImage(UserInfo.USERICON,
				myImageView, displayImageOptions);
		
	}

	public void initView(PullToRefreshGridView pullToRefreshGridView) {
		this.pullToRefreshGridView = pullToRefreshGridView;
		this.pullToRefreshGridView.setAdapter(adapter);
		changGround();
		// 下拉刷新----------------------------------------------------------
		this.pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						getPhotosData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
					}
				});
	}

	public void getPhotosData() {
		CommonFuction.getUrls(context);
		// An empty MYUID means UserInfo has not been filled in this process. Each value is read
		// under the key named in Globle and defaults to an empty string.
		if (UserInfo.MYUID.equals("")) {
			SharedPreferences sp = CommonFuction.getSharedPreferences();
			UserInfo.NICNAME = sp.getString(Globle.UNICKNAME, "");
			UserInfo.USERICON = sp.getString(Globle.UICON, "");
			UserInfo.MYUID = sp.getString(Globle.UID, "");
			CommonFuction.getUserToke(UserInfo.MYUID);
		}
		CommonFuction.getUserToke(UserInfo.MYUID);
		RequestParams params = new RequestParams(); // 请求参数
		// The request carries whatever UserInfo.TOKEN holds at this moment, after the getUserToke
		// calls above.
		params.add("token", UserInfo.TOKEN); // 把用户的token提交上去
		// This callback handles the request sent below to DynamicUrl plus the getMyCards path.
		// Only the JSONObject success method and onFail act; the String variant is ignored.
		Interface.GetDataFromServer look = new Interface.GetDataFromServer() {

			@Override
			public void onSuccess(JSONObject jsonInfo) {
				// The pull indicator is stopped on both success and failure, so the grid does not
				// stay in the refreshing state.
				if (pullToRefreshGridView.isRefreshing()) {
					pullToRefreshGridView.onRefreshComplete();
				}

				try {
					if (jsonInfo.getString("state").equals("ok")) {
						Type type = new TypeToken<List<MyPhotosModel>>() {
						}.getType();
						Gson gson = new Gson();

						String str = "";
						// A JSON null in "data" reads back as the text "null". It is replaced with
						// "[]", so Gson yields an empty list instead of null.
						if (jsonInfo.getString("data") == null
								|| jsonInfo.getString("data").equals("null")) {
							str = "[]";
						} else {
							str = jsonInfo.getString("data");
						}

						List<MyPhotosModel> list = gson.fromJson(str, type);
						// When isBrowse is set, the list is replaced without notifyDataSetChanged
						// and the flag is reset. The next load then takes the other branch and
						// notifies the adapter.
						if (MPAApplication.isBrowse) {
							myPhotosModels.clear();
							myPhotosModels.addAll(list);
							MPAApplication.isBrowse = false;
						} else {
							myPhotosModels.clear();
							myPhotosModels.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else {
						// Any state other than "ok" shows the server's reason text as a toast.
						CommonFuction.showToast(context,
								jsonInfo.getString("reason"));
					}
				} catch (Throwable e) {
					e.printStackTrace();
					CommonFuction.showToast(context,
							"服务器异常，请稍候再试！");
				}
			}

			@Override
			public void onFail(Throwable throwable) {
				if (pullToRefreshGridView.isRefreshing()) {
					pullToRefreshGridView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String jsonInfo) {

			}
		};

		// 给服务器发数据
		NetworkUtil.getToServer(context, Globle.DynamicUrl
				+ "/index/api/getMyCards", params, look,
				CommonFuction.createDialog(context), Globle.TimteOut);

	}
	//传一个分享dialog过来
	public void initShareDialog(Dialog dialogshare) {
		// The dialog is kept here and passed to the adapter, so later items in the grid can use
		// it.
		this.dialogshare = dialogshare;
		adapter.setShareDialog(dialogshare);
	}

}
