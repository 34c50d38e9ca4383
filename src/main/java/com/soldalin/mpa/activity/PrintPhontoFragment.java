/*
 * Shows one banner picture on the print screen and wires its title buttons to other screens. Call
 * order matters: onCreate sets context, the image loader options and the "banners" preferences,
 * and onCreateView finds the views. Only after both does onActivityCreated run initData and
 * initListener, which need them. initData shows the banner JSON cached under "printData" at once
 * and then asks the server through getNetData. Each server answer is cached again and passed to
 * getData, which swaps in a new ImageView and lets returnBitMap download, scale and set the
 * picture off the UI thread.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldalin.mpa.Im.AliImEvent;
import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.MyPrintAdapter;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.model.BannerModel;
import com.soldalin.mpa.model.OrderCompleteModel;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.OrderNetworkUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrintPhontoFragment extends Fragment implements View.OnClickListener {
	private View view;

	private RadioButton rb_print_title;
	private RadioButton rb_result_title;
	private RadioButton rb_myOrders_title;
	private RadioButton rb_print_now;
	private RadioButton rb_myOrders;
	private RelativeLayout rl_root_title;
	private LinearLayout rl_title_rbtton;
	private int screenWidth;
	private static final int DELAY = 5000;
	private MyPrintAdapter myPrintAdapter;
	private static int CURRENTPOSITION = 1073741824;
	private LinearLayout ll_image;
	private BannerModel printData;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private ImageView iv_back;
	private Activity context;
	private static final int LUOBO = 1;
	private List<View> dotList = new ArrayList<View>();
	private ArrayList<OrderCompleteModel> dataList;
	private ArrayList<OrderCompleteModel> unpayList;

	private int myScrollViewTop;

	private WindowManager mWindowManager;

	private SharedPreferences sp;
	private ArrayList<ImageView> imageViewList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.plugin_camera_no_pictures)
				.showImageForEmptyUri(R.drawable.plugin_camera_no_pictures)
				.showImageOnFail(R.drawable.plugin_camera_no_pictures)
				.cacheInMemory(true).cacheOnDisc(true).build();
		sp = context.getSharedPreferences("banners", Context.MODE_PRIVATE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(context, R.layout.fragment_print, null);
		rb_print_title = (RadioButton) view.findViewById(R.id.rb_print_title);
		rb_result_title = (RadioButton) view
				.findViewById(R.id.rb_result_title);
		rb_myOrders_title = (RadioButton) view
				.findViewById(R.id.rb_myOrders_title);
		rl_root_title = (RelativeLayout) view.findViewById(R.id.rl_root_title);
		rl_title_rbtton = (LinearLayout) view
				.findViewById(R.id.rl_title_rbtton);
		ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		return view;
	}

	/**
	 * Scales the bitmap evenly so its width equals the display width, keeping the aspect ratio: a
	 * 540x300 picture on a 1080-pixel-wide screen gets factor 2.0 and becomes 1080x600. A null
	 * bitmap, which decodeStream returns for undecodable data, or one with a zero side leaves the
	 * view unchanged. Must run on the UI thread, since it sets the view's image.
	 */
	public void bitmapScale(Bitmap bitmap, ImageView imageView) {
		if (bitmap != null) {
			if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
				int imgWidth = bitmap.getWidth();
				int imgHeight = bitmap.getHeight();
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				int displayWidth = dm.widthPixels;
				// 实例化Matrix
				Matrix mx = new Matrix();
				// 计算缩放比例
				float scalew = displayWidth * 1.0f / imgWidth;
				// 設置缩放比例
				mx.setScale(scalew, scalew);
				// 建立新的 bitmap，其内容是对原 bitmap 的缩放后的图
				Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, imgWidth,
						imgHeight, mx, true);
				imageView.setImageBitmap(scaledBitmap);
			}
		}
	}

	/**
	 * Downloads banner.data.descptionUrl on a new thread, because network reads may not run on the
	 * main thread, then hands the decoded bitmap back through runOnUiThread for scaling. Any
	 * failure inside the try, such as a bad URL, an I/O error or null banner data, is only
	 * printed, so the view stays blank.
	 */
	public void returnBitMap(final ImageView imageView, final BannerModel banner) {

		new Thread() {
			@Override
			public void run() {
				try {
					URL myFileUrl = new URL(banner.data.descptionUrl);
					InputStream is = myFileUrl.openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bitmapScale(bitmap, imageView);
							// The decoded bitmap is recycled once bitmapScale has set the scaled
							// result on the view, unless the view shows this very bitmap (at a
							// scale of 1.0 createBitmap hands back its source).
							if (bitmap != null && !bitmap.isRecycled() && (imageView.getDrawable() == null
									|| ((BitmapDrawable) imageView.getDrawable()).getBitmap() != bitmap)) {
								bitmap.recycle();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initListener();
	}

	/**
	 * Uses the banner cached by an earlier successful fetch. With none cached it fetches with
	 * isNet true. With one cached it shows it at once and refreshes with isNet false, so printData
	 * is set before checkImage can read it.
	 */
	private void initData() {
		String printdata = sp.getString("printData", "");
		if (!printdata.isEmpty()) {
			Gson gson = new Gson();
			printData = gson.fromJson(printdata, BannerModel.class);
			getData(printData);
			getNetData(false);
		} else {
			getNetData(true);
		}
	}

	/**
	 * isNet is true only when nothing was cached; it decides whether the answer is compared
	 * against printData, which is still null in that case.
	 */
	public void getNetData(final boolean isNet) {
		Interface.SucessFromServer sucessFrom = new Interface.SucessFromServer() {

			@Override
			public void onSuccess(JSONObject jsonInfo) {
				// The raw JSON is stored before parsing, so the next initData can show this banner
				// without waiting for the network.
				sp.edit().putString("printData", jsonInfo.toString()).commit();
				Gson gson = new Gson();
				BannerModel banner = gson.fromJson(jsonInfo.toString(),
						BannerModel.class);
				if (!isNet) {
					boolean changed = checkImage(banner);
					System.out
							.println(changed
									+ "+++++++++++++++++++++++++++++++++______________printcheckImage");
					if (changed) {
						getData(banner);
					} else {
						getData(banner);
					}
				} else {
					getData(banner);
				}
			}

			@Override
			public void onFail(Throwable throwable) {

			}

			@Override
			public void onSuccess(String jsonInfo) {

			}
		};
		OrderNetworkUtil.getBannerData(context, sucessFrom);

	}

	/**
	 * Reports whether the fetched banner points at a different picture URL than the cached one. It
	 * needs printData and its data to be non-null, which holds once initData has parsed a cached
	 * banner.
	 */
	protected boolean checkImage(BannerModel banner) {
		return !printData.data.descptionUrl.equals(banner.data.descptionUrl);
	}

	/**
	 * Each call replaces the ImageView in ll_image with a new one, so the picture shows once.
	 */
	protected void getData(BannerModel banner) {
		ImageView imageView = new ImageView(context);
		// The download starts before the view is attached; returnBitMap later sets its result on
		// this same view object, so attaching it afterwards still works.
		returnBitMap(imageView, banner);
		// FIT_XY stretches the scaled bitmap to the view's bounds without keeping its aspect
		// ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ll_image.removeAllViews();
		ll_image.addView(imageView);
	}

	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating: 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dp2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private void initListener() {

		rb_print_title.setOnClickListener(this);
		rb_myOrders_title.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rb_result_title.setOnClickListener(this);
	}

	public void changeShow(ImageView imageView) {
		// Fades the view in from fully transparent to opaque over 1000 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(1000);
		imageView.startAnimation(alphaAnimation);

	}

	public ArrayList<OrderCompleteModel> getDataList() {
		return dataList;
	}

	/**
	 * The back branch casts context to MainActivity, so the host activity must be a MainActivity.
	 * It shows MainActivity's frame layout, hides its content layout and calls sliding. The other
	 * three branches open the chat service, the order list or the first print screen, then set
	 * MPAApplication.isAgain.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			((MainActivity) context).getFrameLinearLayout().setVisibility(
					View.VISIBLE);
			((MainActivity) context).getContentLinearLayout().setVisibility(
					View.GONE);
			((MainActivity) context).sliding();
			break;
		case R.id.rb_result_title: {
			AliImEvent.getInstance(context).openService(context);
			MPAApplication.isAgain = true;
		}
			break;
		case R.id.rb_myOrders_title: {
			Intent intent = new Intent(context, OrderListActivity.class);
			context.startActivity(intent);
			MPAApplication.isAgain = true;
		}
			break;
		case R.id.rb_print_title: {
			Intent intent = new Intent(context, PrintFirstActivity.class);
			context.startActivity(intent);
			MPAApplication.isAgain = true;
			break;
		}
		}
	}

	@Override
	public void onResume() {
		// Resets the isAgain flag that the navigation buttons set before leaving this screen.
		if (MPAApplication.isAgain) {
			MPAApplication.isAgain = false;
		}
		if(MPAApplication.isSecond){
		}
		super.onResume();
	}

}
