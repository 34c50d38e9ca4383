/*
 * Shows one banner fetched from the server. OrderNetworkUtil.getIndexBannerData returns JSON, Gson
 * parses it into a BannerModel, and getData loads the entry at the "position" extra into the web
 * view and sets the title. The action label is set only for two descriptions, and it decides what
 * a tap on the bottom bar does: open PrintFirstActivity, or switch an open MainActivity to its
 * local photos fragment.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldalin.mpa.R;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.model.BannerModel;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.OrderNetworkUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class BannerActivity extends Activity implements View.OnClickListener {

	private WebView wv_load;
	private TextView tv_title;
	private TextView tv_music_make;
	private RelativeLayout rl_buttom;
	private ImageView iv_back;
	/**
	 * Index into the fetched banner list, taken from the "position" extra.
	 */
	private int position;
	private ArrayList<BannerModel> bannerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner);
		Intent intent = getIntent();
		if (intent.hasExtra("position")) {
			// Without the extra, position keeps its default of 0.
			position = intent.getIntExtra("position", -1);
		}
		wv_load = (WebView) findViewById(R.id.wv_load);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_music_make = (TextView) findViewById(R.id.tv_music_make);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_buttom = (RelativeLayout) findViewById(R.id.rl_buttom);
		initData();
		initListener();

	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		rl_buttom.setOnClickListener(this);

	}

	private void initData() {
		Interface.SucessFromServer sucessFrom = new Interface.SucessFromServer() {

			// Only the JSONObject callback acts; the string and failure callbacks do nothing, so a
			// failed request leaves the page blank.
			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {
				Gson gson = new Gson();
				BannerModel banner = gson.fromJson(jsonInfo.toString(), BannerModel.class);
				getData(banner);

			}

			@Override
			public void onFail(Throwable throwable) {

			}
		};
		OrderNetworkUtil.getIndexBannerData(this, sucessFrom);

	}

	/**
	 * position must be a valid index into the fetched banner list.
	 */
	protected void getData(BannerModel banner) {
		wv_load.loadUrl(banner.data.banner.get(position).url);
		tv_title.setText(banner.data.banner.get(position).desc);
		System.out.println(position + "++++" + banner.data.banner.get(position).desc);
		// Any other description leaves the label as the layout sets it, and the bottom-bar tap
		// then matches neither branch in onClick.
		if (banner.data.banner.get(position).desc.equals("音乐相册")) {
			tv_music_make.setText("立即制作");
		} else if (banner.data.banner.get(position).desc.equals("照片打印")) {
			tv_music_make.setText("立即打印");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_buttom:
			// The branch is chosen by comparing the label text set in getData.
			if (tv_music_make.getText().toString().equals("立即打印")) {
				Intent intent = new Intent(BannerActivity.this, PrintFirstActivity.class);
				startActivity(intent);
				finish();
			} else if (tv_music_make.getText().toString().equals("立即制作")) {
				// Finds MainActivity instances by checking whether toString contains the class
				// name; the default Activity toString starts with the class name. For each match
				// it hides two views, shows the content layout, opens the local photos fragment,
				// and finishes this screen.
				for (int i = 0; i < MPAApplication.activities.size(); i++) {
					if (MPAApplication.activities.get(i).toString().contains("MainActivity")) {
						System.out.println(MPAApplication.activities.get(i).toString());
						((MainActivity) MPAApplication.activities.get(i)).getFrameLinearLayout().setVisibility(View.GONE);
						((MainActivity) MPAApplication.activities.get(i)).getContentLinearLayout()
								.setVisibility(View.VISIBLE);
						((MainActivity) MPAApplication.activities.get(i)).getRelativeLayout().setVisibility(View.GONE);
						((MainActivity) MPAApplication.activities.get(i)).showLocalPhotosFragment();
						finish();
					}
				}
			}
			break;
		}

	}

}
