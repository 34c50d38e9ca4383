/*
 * Builds a print order in stages. Photos arrive as paths or GridItems, either from the launching
 * intent or from MainActivity launched to pick more. Each batch adds thumbnails and triggers a
 * price request for the new total. Addresses are fetched from the server, and the one flagged as
 * default counts as the selected address. The next button uploads every photo through MianLogic,
 * then saves the order with the returned strings and the form fields. Once orderId is set, the
 * same button pays instead and returned photos are ignored.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.PrintListViewAdapter;
import com.soldalin.mpa.logic.MianLogic;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.model.AddressModel;
import com.soldalin.mpa.model.DataModel;
import com.soldalin.mpa.model.GridItem;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Config;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.OrderNetworkUtil;
import com.soldalin.mpa.views.Mydialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 照片打印下单页：要打印的照片、价格、收货地址，下一步上传照片并生成订单，然后去支付
 */
public class PrintFirstActivity extends Activity implements View.OnClickListener {

	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Backs the address list adapter and is rebuilt from scratch on each address fetch.
	 */
	private ArrayList<DataModel> dataList = new ArrayList<DataModel>();
	private PrintListViewAdapter adapter;
	private ListView lv_address;
	private LinearLayout ll_nothing;
	private LinearLayout ll_print_photos;
	private LinearLayout ll_order;
	private TextView tv_photo_count;
	private TextView tv_print_price;
	private TextView tv_first_next;
	private EditText et_order_number;
	private EditText et_commodity;
	private EditText et_price;
	private EditText et_normal_price;
	private EditText et_postage;
	private EditText et_total;
	/**
	 * Null until saveOrder succeeds. After that it switches the next button to payment and blocks
	 * new photos from results.
	 */
	private String orderId;
	private IWXAPI api;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_first);
		MPAApplication.activities.add(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		lv_address = (ListView) findViewById(R.id.lv_address);
		ll_nothing = (LinearLayout) findViewById(R.id.ll_nothing);
		ll_print_photos = (LinearLayout) findViewById(R.id.ll_print_photos);
		ll_order = (LinearLayout) findViewById(R.id.ll_order);
		tv_photo_count = (TextView) findViewById(R.id.tv_photo_count);
		tv_print_price = (TextView) findViewById(R.id.tv_print_price);
		tv_first_next = (TextView) findViewById(R.id.tv_first_next);
		et_order_number = (EditText) findViewById(R.id.et_order_number);
		et_commodity = (EditText) findViewById(R.id.et_commodity);
		et_price = (EditText) findViewById(R.id.et_price);
		et_normal_price = (EditText) findViewById(R.id.et_normal_price);
		et_postage = (EditText) findViewById(R.id.et_postage);
		et_total = (EditText) findViewById(R.id.et_total);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_add_photo).setOnClickListener(this);
		findViewById(R.id.tv_add_address).setOnClickListener(this);
		tv_first_next.setOnClickListener(this);

		adapter = new PrintListViewAdapter(this, dataList);
		lv_address.setAdapter(adapter);
		// The intent may carry a path list under "bitmap" or GridItems under "printbitmap";
		// addPhotos accepts either.
		addPhotos(getIntent().getStringArrayListExtra("bitmap"),
				(ArrayList<GridItem>) getIntent().getSerializableExtra("printbitmap"));
		getAddressList();
	}

	@Override
	protected void onDestroy() {
		MPAApplication.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * 加入照片（路径或照片项），刷新照片栏和价格
	 */
	private void addPhotos(ArrayList<String> paths, ArrayList<GridItem> items) {
		// Paths win when both are given. GridItems are converted to their paths only when there is
		// no path list.
		if (paths == null && items != null) {
			paths = new ArrayList<String>();
			for (GridItem item : items) {
				paths.add(item.getPath());
			}
		}
		// With nothing to add, no thumbnails are made and no price request is sent.
		if (paths == null || paths.isEmpty()) {
			return;
		}
		for (String path : paths) {
			path = path.replace("sdcard://", "");
			imagePaths.add(path);
			ImageView imageView = new ImageView(this);
			int size = CommonFuction.dip2px(this, 80);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = CommonFuction.dip2px(this, 5);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ll_print_photos.addView(imageView, params);
			ImageLoader.getInstance().displayImage("file://" + path, imageView);
		}
		// The count and the price cover all photos collected so far, not just this batch.
		tv_photo_count.setText("共" + imagePaths.size() + "张照片");
		getPrice();
	}

	private void getPrice() {
		// Only the photo count is sent. The reply's data.price is shown after a yuan sign.
		OrderNetworkUtil.getPrice(this, imagePaths.size(), new Interface.SucessFromServer() {
			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onSuccess(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				if (data != null) {
					tv_print_price.setText("￥" + data.optString("price"));
				}
			}

			@Override
			public void onFail(Throwable error) {
			}
		});
	}

	/**
	 * 取收货地址，默认地址标出并选中
	 */
	private void getAddressList() {
		OrderNetworkUtil.getAdressList(this, new Interface.SucessFromServer() {
			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onSuccess(JSONObject response) {
				AddressModel model = new Gson().fromJson(response.toString(), AddressModel.class);
				// Cleared before refilling so that reloading after adding an address does not
				// duplicate rows.
				dataList.clear();
				if (model.data != null) {
					for (AddressModel.data item : model.data) {
						DataModel dataModel = new DataModel();
						dataModel.id = item.id;
						dataModel.name = item.name;
						dataModel.phone = item.phone;
						dataModel.province = item.province;
						dataModel.city = item.city;
						dataModel.area = item.area;
						dataModel.street = item.street;
						// Every row gets the list's default id, and isDefault marks the row whose
						// id matches it. PlaceModifyActivity reads defaultId to pre-tick its
						// checkbox.
						dataModel.defaultId = model.defaultId;
						dataModel.isDefault = item.id.equals(model.defaultId);
						dataList.add(dataModel);
					}
				}
				adapter.notifyDataSetChanged();
				showNothing();
			}

			@Override
			public void onFail(Throwable error) {
				// On failure the list stays as it was, and only the empty view is re-evaluated.
				showNothing();
			}
		}, lv_address, ll_nothing);
	}

	/**
	 * 没有收货地址时显示缺省界面
	 */
	public void showNothing() {
		ll_nothing.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
		lv_address.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * The selected address is the first one flagged as default. With no default address, the order
	 * cannot proceed.
	 */
	private DataModel getSelectedAddress() {
		for (DataModel dataModel : dataList) {
			if (dataModel.isDefault) {
				return dataModel;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_add_photo: {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("second", true);
			// An empty "bitmap" list is passed along with "second". The picked photos come back as
			// a result handled in onActivityResult.
			intent.putStringArrayListExtra("bitmap", new ArrayList<String>());
			startActivityForResult(intent, 100);
			break;
		}
		case R.id.tv_add_address:
			startActivityForResult(new Intent(this, PlaceModifyActivity.class), 103);
			break;
		case R.id.tv_first_next:
			// Checks run in this order: an existing order goes straight to payment; otherwise
			// photos and then an address are required before uploading.
			if (orderId != null) {
				tv_first_next.setEnabled(false);
				OrderNetworkUtil.payOrder(this, orderId, tv_first_next, api);
			} else if (imagePaths.isEmpty()) {
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			} else if (getSelectedAddress() == null) {
				Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			} else {
				final Mydialog dialog = CommonFuction.createDialog(this);
				// Uploads all paths with the second upload token. The strings returned in
				// onUploaded become the order's picture list.
				MianLogic.upload(this, imagePaths, Config.QINIU_TOKEN2, dialog, new MianLogic.Uploaded() {
					@Override
					public void onUploaded(String[] pics) {
						saveOrder(new ArrayList<String>(Arrays.asList(pics)), dialog);
					}
				});
			}
			break;
		}
	}

	private void saveOrder(ArrayList<String> urls, final Mydialog dialog) {
		OrderNetworkUtil.saveOrder2(this, new Interface.SucessFromServer() {
			@Override
			public void onSuccess(String response) {
				dialog.dismiss();
				// The string reply is stored as the order id, and the dialog opened before
				// uploading is closed.
				orderId = response;
				ll_order.setVisibility(View.VISIBLE);
				tv_first_next.setText("立即支付");
			}

			@Override
			public void onSuccess(JSONObject response) {
			}

			@Override
			public void onFail(Throwable error) {
			}
		}, getSelectedAddress(), "", et_order_number, et_postage, et_commodity, et_price,
				et_total, et_normal_price, urls, dialog);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 103 comes from the add-address screen and always reloads addresses, whatever the
		// result code.
		if (requestCode == 103) {
			getAddressList();
		} else if (resultCode == 2 && data != null && orderId == null) {
			addPhotos(data.getStringArrayListExtra("bitmap"),
					(ArrayList<GridItem>) data.getSerializableExtra("printbitmap"));
		}
	}
}
