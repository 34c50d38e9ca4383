/*
 * Hosts a sliding left menu plus a content area, and switches between three stacked frames (my
 * photos, local photos, print) by toggling their visibility rather than swapping fragments.
 * onCreate installs the menu, home, local-photo, my-photos and print fragments, and reads the
 * "second" and "print" extras to pick the starting frame and to decide whether the home frame
 * (content_frame) or the photo area (ll_content) shows. Intents carrying "checkId" go through
 * initCheck, which sets the Config source flags and locks the menu swipe. onActivityResult uploads
 * photos picked in child screens through MianLogic and refreshes the local fragment. The back key
 * reads the static MPAApplication flags (isEmployToLocal, isSkip, isSecond, isDbClick) to decide
 * which view to restore or whether to finish.
 */
package com.soldalin.mpa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.soldalin.mpa.R;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.logic.MianLogic;
import com.soldalin.mpa.model.DataModel;
import com.soldalin.mpa.util.AlbumHelper;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Config;
import com.soldalin.mpa.views.Mydialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要是Fragment管理
 */
public class MainActivity extends SlidingFragmentActivity {

	private MyPhotosFragment fragmentMyPhotos;
	private PrintPhontoFragment printPhotosFragment; // 打印

	private RadioButton radioButtonMyPhotos; // 我的照片
	private RadioButton main_rb_localPhoto; // 本地照片照片
	private RadioButton main_rb_printPhoto; // 打印

	private FrameLayout frame_myphoto; // 本地
	private FrameLayout main_fragment_group; // 我的照
	private FrameLayout frame_print; // 打印
	private RadioGroup rg_root;

	private Mydialog dialogProgress;

	private MianLogic logic;

	private FragmentManager fragmentManager;
	/**
	 * Each add method begins a fresh transaction in this field and commits it, because a
	 * transaction can be committed only once.
	 */
	private FragmentTransaction fragmentTransaction;

	private LocalPhotosFragment localPhotosFragment;

	/**
	 * Filled from the "imagePrintList" extra; null when the launching intent lacks it.
	 */
	private ArrayList<DataModel> dataList;

	private FrameLayout content_frame;
	private LinearLayout ll_content;

	private SlidingMenu slidingMenu;
	private TextView tv_delete;
	private TextView tv_make;
	private TextView tv_share;
	private TextView tv_confirm;
	private RelativeLayout rl_buttom;
	private LinearLayout ll_title;
	private LinearLayout ll_music_make;
	private SharedPreferences sp;

	private boolean print;
	/**
	 * Static, so it outlives this instance; resetActitvityFlag sets it true when a child screen
	 * returns 112, 113 or 114.
	 */
	public static boolean photo_or_depot = false;

	private ArrayList<String> mlist;

	/**
	 * Copy of the "second" extra; the add methods read this field, while onKeyDown and
	 * onActivityResult read the static MPAApplication.isSecond, which can be cleared while this
	 * stays set.
	 */
	private boolean second;
	private Intent intent;
	/**
	 * Restored from the "MPA" preferences in onCreate; the default passed there is this field's
	 * initial false.
	 */
	private boolean isDbClick;

	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	private Integer version;

	@SuppressLint({"NewApi", "ResourceAsColor"})
	@Override
	public void onCreate(Bundle savedInstanceState) {

		/** activity主题去掉titlebar */
		super.onCreate(savedInstanceState);
		// Must come before setContentView, otherwise the framework rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i("activitylive", "+++++++++++onCreate");
		YWAPI.init(getApplication(), "YOUR_YWAPI_APPKEY");

		try {
			// Build.VERSION.SDK is the API level as a string; it is parsed so it can be compared
			// with LOLLIPOP, the first level that has setNavigationBarColor.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}

		if (version >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().setNavigationBarColor(getResources().getColor(R.color.status_bar_color));
		}

		/** 加载activity */
		setContentView(R.layout.activity_main);
		// Supplies the layout behind the content that the SlidingMenu reveals; the R.id.menu
		// container used below lives in it.
		setBehindContentView(R.layout.menu_frame);
		// 添加activity到栈
		MPAApplication.activities.add(this);
		content_frame = (FrameLayout) findViewById(R.id.content_frame);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		// 设置SlidingMenu
		slidingMenu = getSlidingMenu();
		// A left-side menu that can be swiped open from anywhere on screen; slidingPermit and
		// sliding later switch this touch mode off and on.
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 加载菜单页面和然后首页
		MenuFragment menuFragment = new MenuFragment();
		// The "MENU" and "HOME" tags are the keys that getMenuFragment and getHomeFragment look
		// up; commit runs asynchronously, so those lookups return null until the transaction has
		// executed.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu, menuFragment, "MENU").commit();
		HomeFragment homeFragment = new HomeFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment, "HOME").commit();

		intent = getIntent();
		second = intent.getBooleanExtra("second", false);
		print = intent.getBooleanExtra("print", false);
		dataList = (ArrayList<DataModel>) intent.getSerializableExtra("imagePrintList");

		// Published statically so that code outside this activity, and the back handling here, can
		// see which mode it was launched in.
		MPAApplication.isSecond = second;

		sp = getSharedPreferences("MPA", MODE_PRIVATE);
		isDbClick = sp.getBoolean("isDbClick", isDbClick);

		// The local photos fragment is placed in frame_myphoto in both modes, and the field keeps
		// a direct reference because onActivityResult and onKeyDown call it without a tag lookup.
		localPhotosFragment = new LocalPhotosFragment();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_myphoto, localPhotosFragment, "localPhotos");
		fragmentTransaction.commit();

		// Must run before the logic calls and the add methods, which use the views, MianLogic and
		// fragmentMyPhotos created there.
		initViews();
		logic.checkVersion();
		logic.getDynamicUrl();

		// First launch shows the home frame and hides the photo area; second mode shows the photo
		// area at once and skips the my-photos and print fragments.
		if (!MPAApplication.isSecond) {
			addFragmentToLayout();
			addPrintFragment();
			ll_content.setVisibility(View.GONE);
			content_frame.setVisibility(View.VISIBLE);
		} else {
			ll_content.setVisibility(View.VISIBLE);
			content_frame.setVisibility(View.GONE);
		}
		getIntent().getStringExtra("a");
		// This runs after addPrintFragment, so its visibility choice, based on second and print, is
		// the one left in place.
		addLocalPhotosFragment();

		// Each button shows exactly one of the three frames. The listener is attached after the
		// add methods, so their setChecked calls in onCreate do not reach it; later setChecked
		// calls in the show methods do, and reapply the same visibility.
		rg_root.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.main_rb_myPhoto:
						main_fragment_group.setVisibility(View.VISIBLE);
						frame_myphoto.setVisibility(View.GONE);
						frame_print.setVisibility(View.GONE);
						break;
					case R.id.main_rb_localPhoto:
						frame_print.setVisibility(View.GONE);
						main_fragment_group.setVisibility(View.GONE);
						frame_myphoto.setVisibility(View.VISIBLE);
						break;
					case R.id.main_rb_printPhoto:
						main_fragment_group.setVisibility(View.GONE);
						frame_myphoto.setVisibility(View.GONE);
						frame_print.setVisibility(View.VISIBLE);
						break;
				}
			}
		});
		// 根据checkId切换页面
		int checkId = getIntent().getIntExtra("checkId", -1);
		initCheck(checkId);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 根据checkId切换页面
		int checkId = intent.getIntExtra("checkId", -1);
		initCheck(checkId);
	}

	public void initCheck(int checkId) {
		// The ll_music and ll_print cases swap the home frame for the photo area, lock the swipe,
		// and set isShowAlarm so the next back press does not exit through onBackPressed. Any
		// other id does nothing.
		switch (checkId) {
			// 如果是音乐页面
			case R.id.ll_music:
				// The four Config flags mark where the user came from; each case sets exactly one
				// of them true.
				Config.FromLocalPhotoFlag = false;
				Config.FromMusicFlag = true;
				Config.FromPrintPhotoFlag = false;
				Config.FromPlayPhotoFlag = false;
				getRelativeLayout().setVisibility(View.VISIBLE);
				getRadioGroup().setVisibility(View.GONE);
				getFrameLinearLayout().setVisibility(View.GONE);
				getContentLinearLayout().setVisibility(View.VISIBLE);
				showMyPhotosFragment();
				slidingPermit();
				MPAApplication.isShowAlarm = true;
				break;

			case R.id.ll_print:
				Config.FromLocalPhotoFlag = false;
				Config.FromMusicFlag = false;
				Config.FromPrintPhotoFlag = true;
				Config.FromPlayPhotoFlag = false;


				// The radio group is not hidden here because showPrintFragment hides it.
				getRelativeLayout().setVisibility(View.GONE);
				getFrameLinearLayout().setVisibility(View.GONE);
				getContentLinearLayout().setVisibility(View.VISIBLE);

				showPrintFragment();
				slidingPermit();
				MPAApplication.isShowAlarm = true;
				break;

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		System.out.println("+++++1111");

	}

	private void doNext(int requestCode, int[] grantResults) {
		if (requestCode == 10) {
			// Reads only the first result, so grantResults must be non-empty when requestCode is
			// 10.
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				System.out.println("+++++2222");
			}
		}
	}

	/**
	 * 禁止滑出菜单
	 */
	public void slidingPermit() {
		// TOUCHMODE_NONE stops the menu from being swiped open while the photo area is up; sliding
		// restores full-screen swiping.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	/**
	 * 允许全屏滑出菜单
	 */
	public void sliding() {
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * 得到菜单页
	 */
	public MenuFragment getMenuFragment() {
		// Tag lookup, so this returns null before the onCreate transaction has run.
		return (MenuFragment) getSupportFragmentManager().findFragmentByTag("MENU");
	}

	/**
	 * 得到首页
	 */
	public HomeFragment getHomeFragment() {
		return (HomeFragment) getSupportFragmentManager().findFragmentByTag("HOME");
	}

	private void initViews() {
		radioButtonMyPhotos = (RadioButton) findViewById(R.id.main_rb_myPhoto);
		main_rb_localPhoto = (RadioButton) findViewById(R.id.main_rb_localPhoto);
		main_rb_printPhoto = (RadioButton) findViewById(R.id.main_rb_printPhoto);
		rg_root = (RadioGroup) findViewById(R.id.rg_root);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_music_make = (LinearLayout) findViewById(R.id.ll_music_make);
		rl_buttom = (RelativeLayout) findViewById(R.id.rl_buttom);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_make = (TextView) findViewById(R.id.tv_make);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		frame_myphoto = (FrameLayout) findViewById(R.id.frame_myphoto);
		main_fragment_group = (FrameLayout) findViewById(R.id.main_fragment_group);
		frame_print = (FrameLayout) findViewById(R.id.frame_print);
		fragmentMyPhotos = new MyPhotosFragment();
		// MianLogic receives this activity and the my-photos button; onCreate and onActivityResult
		// use it for the version check, the dynamic URL and uploads.
		logic = new MianLogic(this, radioButtonMyPhotos);
		// The radio group starts hidden; onActivityResult in second mode and the back handling
		// make it visible.
		rg_root.setVisibility(View.GONE);
		// Tapping ll_music_make enters local photo pick mode.
		ll_music_make.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("MainActivity", "+++++++++MainActivity");
				showLocalPhotosFragment();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("activitylive", "+++++++++++onResume");
		// Paired with MobclickAgent.onPause in onPause, so analytics sessions follow the
		// activity's foreground time.
		MobclickAgent.onResume(this);
		// User data is reloaded only while MYUID is the empty string. If the stored uid is also
		// empty, MYUID stays empty and the reload and token request repeat on every resume.
		if (UserInfo.MYUID.equals("")) {
			SharedPreferences preferences = CommonFuction.getSharedPreferences();
			UserInfo.NICNAME = preferences.getString(Globle.UNICKNAME, "");
			UserInfo.USERICON = preferences.getString(Globle.UICON, "");
			UserInfo.MYUID = preferences.getString(Globle.UID, "");
			CommonFuction.getUserToke(UserInfo.MYUID);
		}

	}

	/**
	 * 加载我的照片fragment
	 */
	public void addFragmentToLayout() {

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment sits in main_fragment_group but is tagged "frame_myphoto", the tag
		// getMyPhotosFragment uses.
		fragmentTransaction.replace(R.id.main_fragment_group, fragmentMyPhotos, "frame_myphoto");
		fragmentTransaction.commit();

		// Outside second mode the my-photos frame and its button are selected; in second mode it
		// is the local frame and its button.
		if (!second) {
			frame_print.setVisibility(View.GONE);
			main_fragment_group.setVisibility(View.VISIBLE);
			frame_myphoto.setVisibility(View.GONE);
			radioButtonMyPhotos.setChecked(true);
		} else {
			frame_print.setVisibility(View.GONE);
			main_fragment_group.setVisibility(View.GONE);
			frame_myphoto.setVisibility(View.VISIBLE);
			main_rb_localPhoto.setChecked(true);
		}
	}

	/**
	 * 根据second显示我的照片或本地照片，print时显示打印
	 */
	public void addLocalPhotosFragment() {

		// Only sets visibility and adds no fragment. With second false and print true, print
		// shows; with both false, my photos shows; with second true, local shows whatever print
		// is.
		if (!second) {
			main_fragment_group.setVisibility(print ? View.GONE : View.VISIBLE);
			frame_myphoto.setVisibility(View.GONE);
			frame_print.setVisibility(print ? View.VISIBLE : View.GONE);

		} else {
			frame_print.setVisibility(View.GONE);
			main_fragment_group.setVisibility(View.GONE);
			frame_myphoto.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 打印
	 */
	public void addPrintFragment() {
		// Each call creates a new PrintPhontoFragment and replaces any earlier one in frame_print;
		// visibility changes only when print is true.
		printPhotosFragment = new PrintPhontoFragment();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_print, printPhotosFragment, "print");
		fragmentTransaction.commit();
		if (print) {
			frame_myphoto.setVisibility(View.GONE);
			main_fragment_group.setVisibility(View.GONE);
			frame_print.setVisibility(View.VISIBLE);

			main_rb_printPhoto.setChecked(true);
		}
	}

	public ArrayList<DataModel> getDataList() {
		return dataList;
	}

	@Override
	protected void onPause() {

		super.onPause();
		Log.i("activitylive", "+++++++++++onPause");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.i("activitylivesrrr", "+++++++++++onActivityResult" + resultCode);
		// The result-code blocks and the requestCode 1001 block are checked independently, so one
		// result can run several of them, and the refresh steps below run for every result except
		// an empty 112 selection. The 114, 112 and 2 branches read extras from data, so they need
		// a non-null intent.
		if (resultCode == 114) {
			resetActitvityFlag();

			// onStart may have rebuilt the folder list since the folder was opened, so its row is
			// found by the folder's path, not by the position it had.
			String dir = data.getStringExtra("ImageFloderModel");

			Log.i("onActivityResult", "+++++Code_3++++" + dir);
			localPhotosFragment.notifyFolderDeleteAdapter(dir);
		}
		if (resultCode == 113) {
			resetActitvityFlag();

			Log.i("onActivityResult", "+++++22++++113");
		}
		if (resultCode == 112) {
			Log.i("onActivityResult", "+++++11++++112");
			resetActitvityFlag();
			List<String> photo_item_selter = data.getStringArrayListExtra("PhotoFloderItemActivity");

			Log.i("PhotoFloderItemActivity", "++++++1+++++" + photo_item_selter.size());
			mlist = new ArrayList<String>();
			mlist.clear();
			for (int i = 0; i < photo_item_selter.size(); i++) {
				if (!photo_item_selter.get(i).startsWith("sdcard")) {
					mlist.add("sdcard://" + photo_item_selter.get(i));
				} else {
					mlist.add(photo_item_selter.get(i));

				}
			}
			// With nothing picked, a toast shows and the method returns, skipping the fragment
			// refresh, the second-mode reset and hidePick below.
			if (mlist.size() <= 0) {
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
				return;
			}
			// A fresh progress dialog is created per upload and passed to MianLogic.upLoadPic.
			dialogProgress = CommonFuction.createDialog(this);
			logic.upLoadPic(mlist, dialogProgress);
			showMyPhotosFragment();
		}

		if (localPhotosFragment != null) {
			// AlbumHelper is re-initialised with this activity before the fragment reloads its
			// data.
			AlbumHelper.getHelper().init(this);
			localPhotosFragment.getData();
			localPhotosFragment.onDestroy();
		}
		// In second mode this restores the normal toolbar (radio group, make and delete buttons,
		// title hidden), leaves pick mode by clearing isSkip, flag and isDbClick, and resets the
		// edit and title text. tv_confirm is set gone and then visible, so it ends visible.
		if(MPAApplication.isSecond){
			tv_confirm.setVisibility(View.GONE);
			rg_root.setVisibility(View.VISIBLE);
			ll_title.setVisibility(View.GONE);
			tv_make.setVisibility(View.VISIBLE);
			tv_delete.setVisibility(View.VISIBLE);
			tv_confirm.setVisibility(View.VISIBLE);

			MPAApplication.isSkip=false;
			MPAApplication.flag=false;
			MPAApplication.isDbClick=false;
			localPhotosFragment.getEdit().setText("编辑");
			localPhotosFragment.getTitle().setText("照片");
		}
		if (resultCode == 2) {
			// hasExtra guards against a result that carries no "bitmap" list; an empty list
			// uploads nothing.
			if (data.hasExtra("bitmap")) {
				List<String> resultBitmap = data.getStringArrayListExtra("bitmap");
				System.out.println("+++++++++resultCode == 2");
				if (resultBitmap.size() > 0) {
					dialogProgress = CommonFuction.createDialog(this);
					logic.upLoadPic(resultBitmap, dialogProgress);
				}
			}
		}
		// Keyed on requestCode, not resultCode, so the my-photos list reloads whatever result came
		// back from request 1001.
		if (requestCode == 1001) {
			System.out.println("+++++++++resultCode == 1001" );
			fragmentMyPhotos.getLogic().getPhotosData();
			rg_root.setVisibility(View.GONE);
		}
		// Runs last on every path that did not return early.
		localPhotosFragment.hidePick();
	}

	private void resetActitvityFlag() {
		// Marks local photos as the source: photo_or_depot is set and only FromLocalPhotoFlag is
		// true.
		photo_or_depot = true;
		Config.FromLocalPhotoFlag = true;
		Config.FromMusicFlag = false;
		Config.FromPrintPhotoFlag = false;
		Config.FromPlayPhotoFlag = false;

	}

	@Override
	public void onBackPressed() {

		// super is not called, so back never finishes the activity here. The app exits through
		// ExitApp only when isShowAlarm is false and the home frame is visible; otherwise the
		// press only clears isShowAlarm, so after initCheck the first press clears it and a later
		// press with content_frame visible exits.
		if (!MPAApplication.isShowAlarm && content_frame.getVisibility() == View.VISIBLE) {
			CommonFuction.ExitApp(MainActivity.this);
		}
		MPAApplication.isAgain = false;
		MPAApplication.isShowAlarm = false;
	}

	public RadioGroup getRadioGroup() {
		return rg_root;
	}

	public RadioButton getRadioButton() {
		return radioButtonMyPhotos;
	}

	public LinearLayout getTitleLinearLayout() {
		return ll_title;
	}

	public LinearLayout getMusicLinearLayout() {
		return ll_music_make;
	}

	public LinearLayout getContentLinearLayout() {

		return ll_content;
	}

	public RelativeLayout getRelativeLayout() {
		return rl_buttom;
	}

	/**
	 * Returns content_frame, the home frame, despite the getter's name.
	 */
	public FrameLayout getFrameLinearLayout() {
		return content_frame;
	}

	public TextView getTvDelete() {
		return tv_delete;
	}
	public TextView getTvMake() {
		return tv_make;
	}
	public TextView getTvShare() {
		return tv_share;
	}
	public TextView getTvConfirm() {
		return tv_confirm;
	}

	public void showPrintFragment() {
		frame_print.setVisibility(View.VISIBLE);
		main_fragment_group.setVisibility(View.GONE);
		frame_myphoto.setVisibility(View.GONE);
		// Checking the print button also fires the radio listener, which applies the same frame
		// visibility.
		main_rb_printPhoto.setChecked(true);
		rg_root.setVisibility(View.GONE);
		ll_title.setVisibility(View.GONE);
		MPAApplication.isDbClick = false;
	}

	public void showMyPhotosFragment() {
		frame_print.setVisibility(View.GONE);
		main_fragment_group.setVisibility(View.VISIBLE);
		frame_myphoto.setVisibility(View.GONE);
		radioButtonMyPhotos.setChecked(true);
		ll_music_make.setVisibility(View.VISIBLE);
		ll_title.setVisibility(View.GONE);
		// Clearing isDbClick keeps the back handling from treating the view as still in edit mode.
		MPAApplication.isDbClick = false;
	}

	/**
	 * Unlike showLocalPhotosFragment, this leaves the MPAApplication flags and the pick UI
	 * untouched.
	 */
	public void showLocalFragment() {
		frame_print.setVisibility(View.GONE);
		main_fragment_group.setVisibility(View.GONE);
		frame_myphoto.setVisibility(View.VISIBLE);
		main_rb_localPhoto.setChecked(true);
		ll_music_make.setVisibility(View.VISIBLE);
		ll_title.setVisibility(View.GONE);
	}

	public void showLocalPhotosFragment() {
		// Sets the three pick-mode flags; onKeyDown checks isSkip to leave this mode and return to
		// my photos.
		MPAApplication.isSkip = true;
		MPAApplication.isDbClick = true;
		MPAApplication.flag = true;
		frame_print.setVisibility(View.GONE);
		main_fragment_group.setVisibility(View.GONE);
		frame_myphoto.setVisibility(View.VISIBLE);
		radioButtonMyPhotos.setChecked(false);
		main_rb_localPhoto.setChecked(true);
		rg_root.setVisibility(View.GONE);
		ll_title.setVisibility(View.VISIBLE);
		tv_confirm.setVisibility(View.GONE);
		// The title counter starts at zero, and the edit button is relabelled and shown so it can
		// cancel the selection.
		localPhotosFragment.getTitle().setText("照片(0)");


		TextView edit = localPhotosFragment.getEdit();
		edit.setText("取消");
		edit.setVisibility(View.VISIBLE);
		tv_delete.setVisibility(View.GONE);
		localPhotosFragment.show();
		localPhotosFragment.showPick();
	}

	/**
	 * Checks no radio button, so the radio listener does not fire.
	 */
	public void showLocal() {
		frame_print.setVisibility(View.GONE);
		main_fragment_group.setVisibility(View.GONE);
		frame_myphoto.setVisibility(View.VISIBLE);
		rg_root.setVisibility(View.GONE);
	}

	public LocalPhotosFragment getLocalPhotosFragment() {
		// Both getters look up by tag, so they return null until the onCreate transactions have
		// executed.
		return (LocalPhotosFragment) getSupportFragmentManager().findFragmentByTag("localPhotos");
	}

	public MyPhotosFragment getMyPhotosFragment() {
		return (MyPhotosFragment) getSupportFragmentManager().findFragmentByTag("frame_myphoto");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press is handled. Branches that return false skip
		// super.onKeyDown; all others fall through to it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Leaving the local screen entirely: every flag is reset, the home frame returns,
			// swiping is re-enabled and the fragment's selection is cleared.
			if(MPAApplication.isEmployToLocal){
				MPAApplication.isEmployToLocal = false;
				MPAApplication.isSecond = false;
				MPAApplication.isSkip = false;
				MPAApplication.isDbClick = false;
				MPAApplication.flag = false;
				tv_confirm.setVisibility(View.GONE);
				tv_make.setVisibility(View.VISIBLE);
				tv_delete.setVisibility(View.VISIBLE);
				getFrameLinearLayout().setVisibility(View.VISIBLE);
				getContentLinearLayout().setVisibility(View.GONE);
				sliding();
				localPhotosFragment.getEdit().setText("编辑");
				localPhotosFragment.getTitle().setText("照片");
				localPhotosFragment.hide();
				localPhotosFragment.hidePick();
				localPhotosFragment.clearList();
				return false;
			}else {
				// When the photo area is visible, swiping is re-enabled before one of three cases
				// runs.
				if (ll_content.getVisibility() == View.VISIBLE) {
					sliding();
					if (MPAApplication.isSkip) {
						if (!MPAApplication.isSecond) {
							System.out.println("++++2");
							showMyPhotosFragment();
							localPhotosFragment.hide();
							localPhotosFragment.hidePick();
							MPAApplication.isSkip = false;
							localPhotosFragment.getEdit().setText("编辑");
							localPhotosFragment.getTitle().setText("照片");
							return false;
						}else {
							System.out.println("++++1");
							tv_confirm.setVisibility(View.GONE);
							rg_root.setVisibility(View.VISIBLE);
							ll_title.setVisibility(View.GONE);
							tv_make.setVisibility(View.VISIBLE);
							tv_delete.setVisibility(View.VISIBLE);
							// tv_confirm is set visible and then gone, so it ends hidden. isSecond
							// is cleared after finish() is requested, which does not stop this
							// method.
							tv_confirm.setVisibility(View.VISIBLE);

							tv_confirm.setVisibility(View.GONE);
							rg_root.setVisibility(View.VISIBLE);
							ll_title.setVisibility(View.GONE);
							finish();
							// This branch does not return: with isSecond now false and isSkip
							// still true, the check below then takes the "++++5" branch.
							MPAApplication.isSecond = false;
						}
					} else {
						System.out.println("++++3");
						// This branch does not return either; with isSkip just cleared, the check
						// below then runs the "++++6" block as well.
						ll_content.setVisibility(View.GONE);
						content_frame.setVisibility(View.VISIBLE);

						MPAApplication.isSkip=false;
						MPAApplication.isDbClick=false;
						MPAApplication.flag=false;
						rg_root.setVisibility(View.VISIBLE);
						ll_title.setVisibility(View.GONE);
						localPhotosFragment.getEdit().setText("编辑");
						localPhotosFragment.getTitle().setText("照片");
						localPhotosFragment.notifyPhotoPickGVAdapter();
					}
				}
				// Reached when the photo area was hidden or after a branch above that did not
				// return; the same isSkip and isSecond cases are applied again.
				if (MPAApplication.isSkip) {
					if (!MPAApplication.isSecond) {
						System.out.println("++++5");
						showMyPhotosFragment();
						localPhotosFragment.hide();
						localPhotosFragment.hidePick();
						MPAApplication.isSkip = false;
						localPhotosFragment.getEdit().setText("编辑");
						localPhotosFragment.getTitle().setText("照片");
					} else {
						System.out.println("++++4");
						tv_confirm.setVisibility(View.GONE);
						rg_root.setVisibility(View.VISIBLE);
						ll_title.setVisibility(View.GONE);
						tv_make.setVisibility(View.VISIBLE);
						tv_delete.setVisibility(View.VISIBLE);
						tv_confirm.setVisibility(View.VISIBLE);

						tv_confirm.setVisibility(View.GONE);
						rg_root.setVisibility(View.VISIBLE);
						ll_title.setVisibility(View.GONE);
						finish();
						MPAApplication.isSecond = false;
					}
				} else {
					// Outside pick mode: hides the local fragment, shows the radio group and
					// clears the selection. If isDbClick was set, it also leaves edit mode and
					// resets the button and title text.
					System.out.println("++++6");
					localPhotosFragment.hide();
					rg_root.setVisibility(View.VISIBLE);
					ll_title.setVisibility(View.GONE);
					if(MPAApplication.isDbClick){
						MPAApplication.isDbClick = false;
						MPAApplication.flag=false;
						localPhotosFragment.getEdit().setText("编辑");
						localPhotosFragment.getTitle().setText("照片");
					}
					localPhotosFragment.clearList();
					localPhotosFragment.notifyPhotoPickGVAdapter();
				}

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// These lifecycle overrides only log under the "activitylive" tag around the super call.
		Log.i("activitylive", "+++++++++++onRestart");
		super.onRestart();

	}

	@Override
	protected void onStart() {
		Log.i("activitylive", "+++++++++++onStart");
		super.onStart();

	}

	@Override
	protected void onDestroy() {
		Log.i("activitylive", "+++++++++++onDestroy");
		super.onDestroy();
	}

}
