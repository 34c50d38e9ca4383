/*
 * Shows full-size photos in a swipeable ViewPager that opens on the tapped picture and keeps an
 * "n/total" counter current. onCreate picks one of two sources from the launching intent: a
 * folder's name list plus its directory, or the album grid loaded through AlbumHelper. The counter
 * reads the shared total field, which must be set before showIndex first runs.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.ImagePagerAdapter;
import com.soldalin.mpa.model.GridItem;
import com.soldalin.mpa.util.AlbumHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：从文件夹（FromPhotoActivityDri + PhotoItemList）或本地图片网格（position + imagePath）打开，
 * 停在点的那张，左右滑动翻看，单击隐藏/显示上下栏
 */
public class BrowsePhotoActivity extends Activity {
	private TextView tvBack;
	private LinearLayout llroot;
	private TextView tvIndex;
	private ViewPager viewPager;
	/**
	 * Number of pages in the chosen source, shown as the denominator of the counter.
	 */
	private int total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_photo);
		tvBack = (TextView) findViewById(R.id.bp_tv_back);
		llroot = (LinearLayout) findViewById(R.id.ll_bp_root);
		tvIndex = (TextView) findViewById(R.id.bp_tv_index);
		viewPager = (ViewPager) findViewById(R.id.bp_viewpager);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		int position = intent.getIntExtra("position", 0);
		String dir = intent.getStringExtra("FromPhotoActivityDri");
		int current;
		if (dir != null) {
			// 文件夹的列表以添加图片的占位项 "T" 开头，去掉它后下标减一
			List<String> names = new ArrayList<String>(intent.getStringArrayListExtra("PhotoItemList"));
			names.remove(0);
			total = names.size();
			// Example: tapping position 3 of the folder list lands on name index 2 once the
			// placeholder is gone.
			current = position - 1;
			viewPager.setAdapter(new ImagePagerAdapter<String>(this, llroot, names, dir));
		} else {
			AlbumHelper helper = AlbumHelper.getHelper();
			helper.init(this);
			List<GridItem> items = helper.getimageGrid();
			String imagePath = intent.getStringExtra("imagePath");
			current = position;
			// The passed position is only a fallback. The last grid item whose path equals
			// imagePath overrides it, so a path that is not found keeps the passed position.
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getPath().equals(imagePath)) {
					current = i;
				}
			}
			total = items.size();
			viewPager.setAdapter(new ImagePagerAdapter<GridItem>(this, items, llroot, null));
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Passing false skips the scroll animation. The next line sets the counter directly rather
		// than relying on the page-change listener for the first page.
		viewPager.setCurrentItem(current, false);
		showIndex(viewPager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Converts the zero-based page to one-based, so page 0 of 12 shows "1/12".
		tvIndex.setText((position + 1) + "/" + total);
	}

	public TextView getTvBack() {
		return tvBack;
	}

	public LinearLayout getLlroot() {
		return llroot;
	}
}
