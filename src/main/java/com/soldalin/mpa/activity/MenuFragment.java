/*
 * Builds the side menu with the signed-in user's nickname and avatar, plus rows for checking for
 * updates, sending feedback, opening the about page and signing out. initView creates the
 * SettingLogic and the image-loading options, inflates the layout and caches the row views.
 * initData then fills the header from UserInfo and attaches this fragment as the click listener.
 * initData reads fields that only initView assigns, so it must run after initView.
 */
package com.soldalin.mpa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.soldalin.mpa.Im.AliImEvent;
import com.soldalin.mpa.R;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.logic.SettingLogic;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.views.RoundImageView;

public class MenuFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout ll_check;
	private LinearLayout ll_feedback;
	private LinearLayout ll_about_photo;
	private LinearLayout ll_back;
	
	private SettingLogic logic;
	private RoundImageView mine_miv;
	private TextView mine_tv_nicname;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;

	@Override
	public void initData() {
		// An empty MYUID means the in-memory user fields are not filled yet, so all three are
		// restored from SharedPreferences. getUserToke then gets the restored uid, which is still
		// "" if nothing was saved.
		if (UserInfo.MYUID.equals("")) {
			SharedPreferences sp = CommonFuction.getSharedPreferences();
			UserInfo.NICNAME = sp.getString(Globle.UNICKNAME, "");
			UserInfo.USERICON = sp.getString(Globle.UICON, "");
			UserInfo.MYUID = sp.getString(Globle.UID, "");
			CommonFuction.getUserToke(UserInfo.MYUID);
		}
		// An empty nickname or icon URL leaves the layout's default text and image in place.
		if (!UserInfo.NICNAME.equals("")) {
			mine_tv_nicname.setText(UserInfo.NICNAME);
		}
		if (!UserInfo.USERICON.equals("")) {
			imageLoader.displayImage(UserInfo.USERICON, mine_miv, displayImageOptions);
		}
		
		// 设置监听
				ll_check.setOnClickListener(this);
				ll_feedback.setOnClickListener(this);
				ll_about_photo.setOnClickListener(this);
				ll_back.setOnClickListener(this);
	}

	@Override
	public View initView() {
		logic = new SettingLogic(context);
		
		imageLoader = ImageLoader.getInstance();
		// The same placeholder covers loading, an empty URI and a failed load. Loaded bitmaps are
		// cached in memory and on disk and fade in over 200 ms.
		displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.plugin_camera_no_pictures)
				.showImageForEmptyUri(R.drawable.plugin_camera_no_pictures).displayer(new FadeInBitmapDisplayer(200))
				.showImageOnFail(R.drawable.plugin_camera_no_pictures).cacheOnDisk(true).build();
		
		// 加载页面
		view = View.inflate(context, R.layout.menu_list_item, null);
		mine_miv = (RoundImageView) view.findViewById(R.id.mine_miv);
		mine_tv_nicname = (TextView) view.findViewById(R.id.mine_tv_nicname);
		ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
		ll_feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
		ll_about_photo = (LinearLayout) view.findViewById(R.id.ll_about_photo);
		ll_back = (LinearLayout) view.findViewById(R.id.ll_back);

		return view;
	}

	@Override
	public void onClick(View v) {
		 // Each id below matches a row registered in initData. Any other view falls through to
		 // default and does nothing.
		 switch (v.getId()) {
		case R.id.ll_check:
			logic.checkVersionUpdate();
			break;
		case R.id.ll_feedback:
			Intent feedbackIntent = new Intent(context,FeedbackActivity.class);
		    startActivity(feedbackIntent);
			break;
		case R.id.ll_about_photo:
			Intent aboutIntent = new Intent(context,AboutActivity.class);
		    startActivity(aboutIntent);
			break;
		case R.id.ll_back:
			// Sign-out needs confirmation. The positive button ends the IM session before
			// logic.loginOut() runs, and the neutral button only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("退出当前账号!");
			builder.setPositiveButton("立即退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AliImEvent.getInstance(context).ImLogout();
					logic.loginOut();
				}
			});
			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.create().show();
			break;
		default:
			break;
		}
	}

}
