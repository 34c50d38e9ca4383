/*
 * Lets the user pick device images from a grid built from every bucket that AlbumHelper returns,
 * and hands the chosen paths back to the caller. Paths passed in under the "bitmap" extra are
 * matched against the grid by file name in init. Matched paths move into selectList as items, and
 * the rest stay in getFromEdit. The adapter shares selectList and reports each toggle through
 * onItemClick, which adds or removes the item and refreshes the ok button. On confirm,
 * AlbumSendListener returns the unmatched inputs followed by the selected paths, with result code
 * TAKE_PHOTO.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.AlbumGridViewAdapter;
import com.soldalin.mpa.model.ImageBucket;
import com.soldalin.mpa.model.ImageItem;
import com.soldalin.mpa.util.AlbumHelper;
import com.soldalin.mpa.util.CommonFuction;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
	public static final String TAG = "AlbumActivity";
	/**
	 * Placeholder image decoded in onCreate; it is static, so each new instance overwrites it.
	 */
	public static Bitmap bitmap;
	private Button back;
	private Button okButton;
	private Intent intent;
	private Button preview;
	private Context mContext;
	private ArrayList<ImageItem> dataList;
	private AlbumHelper helper;// 获取相册
	/**
	 * Buckets loaded by the last init call; the field is static, so it outlives the activity
	 * instance.
	 */
	public static List<ImageBucket> contentList;
	private AlbumGridViewAdapter gridImageAdapter;
	private GridView gridView;
	/**
	 * Items chosen in the grid. The same list object is handed to the adapter, so changes made
	 * here and in the adapter are shared until onActivityResult replaces the reference.
	 */
	public List<ImageItem> selectList;
	/**
	 * Starts as the caller's paths; init removes every path that matched a grid item, leaving only
	 * the unmatched ones.
	 */
	public List<String> getFromEdit;
	private TextView tv;
	public List<Integer> sBmp = new ArrayList<Integer>();
	private ImageView cancel;
	/**
	 * Serves both as the request code checked in onActivityResult and as the result code returned
	 * to the caller.
	 */
	private static final int TAKE_PHOTO = 2;

	/**
	 * Unregisters itself on the first broadcast, so only one refresh is triggered per
	 * registration; the field is then cleared so onDestroy does not unregister it again.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mContext.unregisterReceiver(this);
			broadcastReceiver = null;
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested even before super.onCreate; it must come before setContentView, or Android
		// rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		mContext = this;
		// 注册广播，收到后刷新图片列表
		IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, intentFilter);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		selectList = new ArrayList<ImageItem>();
		getFromEdit = new ArrayList<String>();
		// Replaces the empty list above. init calls getFromEdit.size(), so the caller must supply
		// the "bitmap" extra.
		getFromEdit = getIntent().getStringArrayListExtra("bitmap");
		// init creates okButton, preview and the adapter, so it must run before initListener and
		// isShowOkBt, which use them.
		init();
		initListener();
		isShowOkBt();

	}

	@Override
	protected void onDestroy() {
		// 取消注册的广播
		if (broadcastReceiver != null) {
			// Skipped when onReceive has already unregistered the receiver; unregistering a
			// receiver twice throws IllegalArgumentException.
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	// 预览按钮的监听
	private class PreviewListener implements View.OnClickListener {
		public void onClick(View v) {
		}

	}

	// 完成按钮的监听
	private class AlbumSendListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent();
			ArrayList<String> list = new ArrayList<String>();
			// Unmatched caller paths come first, then the paths of the grid selections.
			list.addAll(getFromEdit);

			for (int i = 0; i < selectList.size(); i++) {
				if (!selectList.get(i).getImagePath().startsWith("sdcard")) {
					list.add("sdcard://" + selectList.get(i).getImagePath());
				} else {
					list.add(selectList.get(i).getImagePath());
				}
			}
			intent.putStringArrayListExtra("bitmap", list);
			setResult(TAKE_PHOTO, intent);
			finish();
		}

	}

	// 返回按钮监听
	private class BackListener implements View.OnClickListener {

		public void onClick(View v) {
			ArrayList<String> list = new ArrayList<String>();
			list.addAll(getFromEdit);
			for (int i = 0; i < selectList.size(); i++) {
				if (!selectList.get(i).getImagePath().startsWith("sdcard")) {
					list.add("sdcard://" + selectList.get(i).getImagePath());
				} else {
					list.add(selectList.get(i).getImagePath());
				}
			}
		}
	}

	private class CancelListener implements View.OnClickListener {// 取消按钮的监听

		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Loads all images into dataList and turns caller paths into preselected items. It then wires
	 * up the buttons and the grid.
	 */
	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}
		for (int i = 0; i < getFromEdit.size(); i++) {
			String path = getFromEdit.get(i);
			for (int j = 0; j < dataList.size(); j++) {
				if (dataList
						.get(j)
						.getImagePath()
						.endsWith(
								path.substring(path.lastIndexOf("/")))) {
					getFromEdit.remove(i);
					// 删除后下一项移到当前位置
					i--;
					selectList.add(dataList.get(j));
					break;
				}
			}
		}

		back = (Button) findViewById(R.id.back);
		cancel = (ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(new CancelListener());
		back.setOnClickListener(new BackListener());

		preview = (Button) findViewById(R.id.preview);
		preview.setOnClickListener(new PreviewListener());
		intent = getIntent();
		intent.getExtras();

		gridView = (GridView) findViewById(R.id.myGrid);
		// The cast holds because onCreate creates selectList as an ArrayList.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, (ArrayList<ImageItem>) selectList);
		gridView.setAdapter(gridImageAdapter);
		tv = (TextView) findViewById(R.id.myText);
		// The text view is shown in place of the grid when dataList is empty.
		gridView.setEmptyView(tv);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setText("确定" + " (" + selectList.size() + getFromEdit.size() + "张)");
	}

	private void initListener() {

		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

			// Handles a toggle on grid cell position. Changes are made only while fewer than 100
			// items are selected, so the selection can reach 100 but never go past it.
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {

				if (selectList.size() < 100) {
					if (isChecked) {
						// GIF files, by either extension case, are never added; checking one only
						// shows a toast.
						if (!dataList.get(position).getImagePath().endsWith(".gif")
								&& !dataList.get(position).getImagePath().endsWith(".GIF")) {
							chooseBt.setVisibility(View.VISIBLE);
							// Removing before adding keeps the item in the list once and moves it
							// to the end.
							selectList.remove(dataList.get(position));
							selectList.add(dataList.get(position));
							okButton
									.setText("确定" + " (" + selectList.size() + getFromEdit.size() + "张)");
						} else {
							CommonFuction.showToast(mContext, "暂不支持gif！");
						}
					} else {
						selectList.remove(dataList.get(position));
						chooseBt.setVisibility(View.GONE);
						okButton
								.setText("确定" + " (" + selectList.size() + getFromEdit.size() + "张)");
					}

					for (int i = 0; i < sBmp.size(); i++) {
						if (sBmp.get(i) != position) {
							sBmp.add(position);
							break;
						}
					}
					// Refreshes the enabled state and label of the ok and preview buttons.
					isShowOkBt();
				} else {
					// At the limit the toggle is forced off. If the item was already selected,
					// removeOneData deselects it and returns true, so no toast appears; a new item
					// triggers the limit toast.
					toggleButton.setChecked(false);
					chooseBt.setVisibility(View.GONE);

					if (!removeOneData(dataList.get(position))) {
						Toast.makeText(AlbumActivity.this, "最多只能选择100张图片", 200).show();
					}

				}

			}
		});

		okButton.setOnClickListener(new AlbumSendListener());

	}

	/**
	 * Returns true only if the item was in the selection and has now been removed, updating the ok
	 * label.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		if (selectList.contains(imageItem)) {
			selectList.remove(imageItem);
			okButton.setText("确定" + " (" + selectList.size() + "张)");
			return true;
		}
		return false;
	}

	/**
	 * With at least one selection, ok and preview become clickable with white text; with none,
	 * they are unclickable and grey. The label shows selectList's size only.
	 */
	public void isShowOkBt() {
		if (selectList.size() > 0) {
			okButton.setText("确定" + " (" + selectList.size() + "张)");
			preview.setPressed(true);
			okButton.setPressed(true);
			preview.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			preview.setTextColor(Color.WHITE);
		} else {
			okButton.setText("确定" + " (" + selectList.size() + "张)");
			preview.setPressed(false);
			preview.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#666666"));
			preview.setTextColor(Color.parseColor("#666666"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only when both codes equal TAKE_PHOTO; data must then be non-null, since its
		// extra is read directly.
		if (resultCode == TAKE_PHOTO && requestCode == TAKE_PHOTO) {
			Intent intent = new Intent();
			// The result's "bitmap" extra replaces selectList before the same path list is built
			// as in AlbumSendListener.
			selectList = (List<ImageItem>) data.getSerializableExtra("bitmap");
			ArrayList<String> list = new ArrayList<String>();
			list.addAll(getFromEdit);
			for (int i = 0; i < selectList.size(); i++) {
				if (!selectList.get(i).getImagePath().startsWith("sdcard")) {
					list.add("sdcard://" + selectList.get(i).getImagePath());
				} else {
					list.add(selectList.get(i).getImagePath());
				}
			}
			intent.putExtra("bitmap", list);
			setResult(TAKE_PHOTO, intent);
			finish();
		}
	}

	@Override
	protected void onRestart() {

		// Re-syncs the button state when the activity comes back to the foreground.
		isShowOkBt();
		super.onRestart();
	}

}
