/*
 * Lets the user pick up to 100 non-GIF pictures from a grid of the static dataList and returns
 * them to the caller. Picks are kept in the shared Bimp.tempSelectBitmap, which is also passed to
 * the grid adapter and drives the count label. They are also kept in selectList, which holds only
 * picks made in this screen and is what OK returns under "bitmap" with result code TAKE_PHOTO. The
 * back button, cancel, back key and OK all clear the shared list. A receiver for
 * "data.broadcast.action" redraws the grid; it is registered in init and unregistered in
 * onDestroy.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.AlbumGridViewAdapter;
import com.soldalin.mpa.model.ImageItem;
import com.soldalin.mpa.util.Bimp;
import com.soldalin.mpa.util.CommonFuction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowAllPhoto extends Activity {
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
	public List<ImageItem> selectList = new ArrayList<ImageItem>();
	private Button back;
	private ImageView cancel;
	private Button preview;
	private Button okButton;
	private TextView headTitle;
	private Intent intent;
	private ProgressBar progressBar;
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	private Context mContext;
	private static final int TAKE_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_show_all_photo);
		mContext = this;
		back = (Button) findViewById(R.id.showallphoto_back);
		cancel = (ImageView) findViewById(R.id.showallphoto_cancel);
		preview = (Button) findViewById(R.id.showallphoto_preview);
		okButton = (Button) findViewById(R.id.showallphoto_ok_button);
		headTitle = (TextView) findViewById(R.id.showallphoto_headtitle);

		intent = getIntent();
		// The caller must supply "folderName"; a missing extra gives null and length() throws.
		// Names over 8 characters are cut to their first 9 plus "...", so "Screenshots" becomes
		// "Screensho...".
		String folderName = intent.getStringExtra("folderName");
		if (folderName.length() > 8) {
			folderName = folderName.substring(0, 9) + "...";
		}
		headTitle.setText(folderName);

		cancel.setOnClickListener(new CancelListener());
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bimp.tempSelectBitmap.clear();
				finish();
			}
		});
		preview.setOnClickListener(new PreviewListener());

		init();
		initListener();

		isShowOkBt();
	}

	// 准备展示的图片
	private void init() {

		// The receiver is registered before gridImageAdapter is assigned. onReceive runs on the
		// main thread, so it cannot fire until this method and onCreate have returned.
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		ShowAllPhoto.this.registerReceiver(broadcastReceiver, filter);
		progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		okButton = (Button) findViewById(R.id.showallphoto_ok_button);
	}

	/**
	 * Created along with the activity instance, so it already exists when init registers it and
	 * when onDestroy unregisters it.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	private void initListener() {

		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(final ToggleButton toggleButton,
							int position, boolean isChecked, Button chooseBt) {
						// Once 100 pictures are picked, any further check is undone: the toggle is
						// reset, the choose marker hidden and a toast shown. Unchecking still goes
						// through.
						if (Bimp.tempSelectBitmap.size() >= 100
								&& isChecked) {
							chooseBt.setVisibility(View.GONE);
							toggleButton.setChecked(false);
							Toast.makeText(ShowAllPhoto.this, "最多只能选择100张图片",
									200).show();
							return;
						}

						if (isChecked) {
							// Paths ending in ".gif" or ".GIF" are refused with a toast and added
							// to neither list.
							if (!dataList.get(position).getImagePath()
									.endsWith(".gif")
									&& !dataList.get(position).getImagePath()
											.endsWith(".GIF")) {
								chooseBt.setVisibility(View.VISIBLE);
								Bimp.tempSelectBitmap.add(dataList
										.get(position));
								selectList.add(dataList.get(position));
								okButton.setText("确定 ("
										+ Bimp.tempSelectBitmap.size() + "张)");
							} else {
								CommonFuction.showToast(mContext, "暂不支持gif！");
							}
						} else {
							chooseBt.setVisibility(View.GONE);
							// remove(Object) takes out the first element equal to this item; with
							// no match the list is left unchanged.
							Bimp.tempSelectBitmap.remove(dataList.get(position));
							selectList.remove(dataList.get(position));
							okButton.setText("确定 ("
									+ Bimp.tempSelectBitmap.size() + "张)");
						}
						isShowOkBt();
					}
				});

		okButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Made unclickable at once so that a second tap before the activity closes cannot
				// send the result twice.
				okButton.setClickable(false);
				Intent intent = new Intent();
				intent.putExtra("bitmap", (Serializable) selectList);
				// selectList, not the shared list, is returned, so only pictures picked in this
				// screen go back. The shared list is cleared after finish because finish only
				// schedules closing and the method keeps running.
				setResult(TAKE_PHOTO, intent);
				finish();
				Bimp.tempSelectBitmap.clear();
			}
		});

	}

	private class PreviewListener implements OnClickListener {

		public void onClick(View v) {
		}
	}

	private class CancelListener implements OnClickListener {
		public void onClick(View v) {
			Bimp.tempSelectBitmap.clear();
			finish();
		}
	}

	private class BackListener implements OnClickListener {
		Intent intent;

		public BackListener(Intent intent) {
			this.intent = intent;
		}

		public void onClick(View v) {
			Bimp.tempSelectBitmap.clear();
			intent.setClass(ShowAllPhoto.this, ImageFile.class);
			startActivity(intent);
		}
	}

	/**
	 * Enables preview and OK with white text when at least one picture is picked; otherwise
	 * disables them and greys them. The label shows the count in either case, for example "确定
	 * (3张)". Called in onCreate, after each toggle and in onRestart, so the buttons match the
	 * shared list.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			okButton.setText("确定 (" + Bimp.tempSelectBitmap.size() + "张)");
			preview.setPressed(true);
			okButton.setPressed(true);
			preview.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			preview.setTextColor(Color.WHITE);
		} else {
			okButton.setText("确定 (" + Bimp.tempSelectBitmap.size() + "张)");
			preview.setPressed(false);
			preview.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#666666"));
			preview.setTextColor(Color.parseColor("#666666"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			Bimp.tempSelectBitmap.clear();
			finish();
		}
		return false;
	}

	@Override
	protected void onRestart() {
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in init; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
