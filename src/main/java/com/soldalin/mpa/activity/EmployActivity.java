/*
 * Previews the first image of a template selection and offers two routes. The user can make an
 * album from that single image through MianLogic's upload, or go back to the local photo grid to
 * pick another image. The selection arrives as a serialized GridItem list and is only read at
 * index 0.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldalin.mpa.R;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.logic.MianLogic;
import com.soldalin.mpa.model.GridItem;
import com.soldalin.mpa.util.CommonFuction;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用模板：显示选中的图片，用它制作相册，或换一张图片
 */
public class EmployActivity extends Activity implements View.OnClickListener {

	/**
	 * Never null after onCreate: an absent extra becomes an empty list, so the size checks below
	 * work.
	 */
	private List<GridItem> employImage;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_employ);
		employImage = (List<GridItem>) getIntent().getSerializableExtra("employImage");
		if (employImage == null) {
			employImage = new ArrayList<GridItem>();
		}
		ImageView imageView = (ImageView) findViewById(R.id.employ_iv_image);
		if (employImage.size() > 0) {
			ImageLoader.getInstance().displayImage("file://" + employImage.get(0).getPath(), imageView);
		}
		findViewById(R.id.employ_iv_back).setOnClickListener(this);
		findViewById(R.id.employ_tv_change).setOnClickListener(this);
		findViewById(R.id.employ_tv_make).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.employ_iv_back:
			finish();
			break;
		case R.id.employ_tv_make:
			if (employImage.size() > 0) {
				List<String> paths = new ArrayList<String>();
				paths.add(employImage.get(0).getPath());
				new MianLogic(this, null).upLoadPic(paths, CommonFuction.createDialog(this));
			} else {
				CommonFuction.showToast(this, "请选择图片");
			}
			break;
		case R.id.employ_tv_change:
			MPAApplication.isEmployToLocal = true;
			MainActivity main = null;
			// Scans the shared activity list for a MainActivity that is not finishing. If several
			// match, the last one in the list wins.
			for (Activity activity : MPAApplication.activities) {
				if (activity instanceof MainActivity && !activity.isFinishing()) {
					main = (MainActivity) activity;
				}
			}
			// A live MainActivity is reused: its layouts switch to the content area, and the local
			// photo fragment is shown with freshly loaded data. Otherwise a new MainActivity is
			// started with the "second" extra.
			if (main != null) {
				main.getFrameLinearLayout().setVisibility(View.GONE);
				main.getContentLinearLayout().setVisibility(View.VISIBLE);
				main.getRelativeLayout().setVisibility(View.GONE);
				main.showLocalPhotosFragment();
				main.getLocalPhotosFragment().getData();
			} else {
				startActivity(new Intent(this, MainActivity.class).putExtra("second", true));
			}
			// Finishes in both branches, so this screen leaves the back stack.
			finish();
			break;
		default:
			break;
		}
	}
}
