/*
 * Shows one order fetched by its cid: recipient, address, order number, fees, photo count,
 * creation time and photo thumbnails. The isPay extra decides the layout up front. Unpaid orders
 * show a pay button; paid orders show a delivery section that a second request fills after the
 * order arrives. The requests run in sequence (getOrder, then showOrder, then getDelivery) because
 * the tracking lookup needs the order's mail number.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldalin.mpa.R;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.model.OrderDetailModel;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.OrderNetworkUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情：照片、收货地址、订单号、金额、张数、下单时间；未支付可去支付，已支付可看物流
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Taken from the intent and never changed. It controls both the initial layout and whether
	 * tracking is requested.
	 */
	private boolean isPay;
	private String cid;
	/**
	 * Null until the order request succeeds. showOrder and getDelivery read it, and both run only
	 * from that success callback.
	 */
	private OrderDetailModel.Data order;
	private LinearLayout ll_detail_photos;
	private TextView tv_detail_pay;
	private TextView tv_delivery;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		MPAApplication.activities.add(this);
		isPay = getIntent().getBooleanExtra("isPay", false);
		cid = getIntent().getStringExtra("cid");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		ll_detail_photos = (LinearLayout) findViewById(R.id.ll_detail_photos);
		tv_detail_pay = (TextView) findViewById(R.id.tv_detail_pay);
		tv_delivery = (TextView) findViewById(R.id.tv_delivery);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_detail_pay.setOnClickListener(this);
		// Unpaid orders get the pay button and paid orders the delivery panel, so exactly one of
		// the two is visible.
		tv_detail_pay.setVisibility(isPay ? View.GONE : View.VISIBLE);
		findViewById(R.id.ll_delivery).setVisibility(isPay ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.tv_detail_state)).setText(isPay ? "已支付" : "待支付");
		getOrder();
	}

	@Override
	protected void onDestroy() {
		MPAApplication.activities.remove(this);
		super.onDestroy();
	}

	private void getOrder() {
		OrderNetworkUtil.getOneOrderList(this, cid, new Interface.SucessFromServer() {
			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onSuccess(JSONObject response) {
				// Gson maps the whole reply onto OrderDetailModel, and only its data part is kept.
				order = new Gson().fromJson(response.toString(), OrderDetailModel.class).data;
				showOrder();
				if (isPay) {
					getDelivery();
				}
			}

			@Override
			public void onFail(Throwable error) {
			}
		});
	}

	private void showOrder() {
		setText(R.id.tv_detail_name, order.name);
		setText(R.id.tv_detail_phone, order.phone);
		// The address is the four parts joined with no separators.
		setText(R.id.tv_detail_address, order.province + order.city + order.area + order.street);
		setText(R.id.tv_detail_number, "订单号：" + order.orderno);
		setText(R.id.tv_detail_descption, order.descption);
		setText(R.id.tv_detail_count, "共" + order.photo_number + "张照片");
		setText(R.id.tv_detail_photo_fee, "照片费用：￥" + order.photo_fee);
		setText(R.id.tv_detail_postage, "运费：￥" + order.postage);
		setText(R.id.tv_detail_price, "实付：￥" + order.price + "  (原价  " + order.primePrice + ")");
		setText(R.id.tv_detail_time, "下单时间：" + order.create_time);
		// Cleared before adding thumbnails so that a repeated load does not duplicate them.
		ll_detail_photos.removeAllViews();
		if (order.pics != null) {
			// Each thumbnail is an 80 dp square with a 5 dp right gap, converted to pixels for
			// this screen.
			int size = CommonFuction.dip2px(this, 80);
			for (OrderDetailModel.Data.pic pic : order.pics) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = CommonFuction.dip2px(this, 5);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ll_detail_photos.addView(imageView, params);
				ImageLoader.getInstance().displayImage(pic.url, imageView);
			}
		}
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/**
	 * 按运单号查物流
	 */
	private void getDelivery() {
		// A null or empty mail number shows a placeholder and skips the network call.
		if (TextUtils.isEmpty(order.mailno)) {
			tv_delivery.setText("暂无物流信息");
			return;
		}
		OrderNetworkUtil.watchDelivery(this, new Interface.SucessFromServer() {
			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onSuccess(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				StringBuilder text = new StringBuilder("运单号：" + order.mailno + "  " + data.optString("state"));
				JSONArray list = data.optJSONArray("list");
				// The header line holds the mail number and state. Each tracking entry adds a line
				// of time and description below it, and a missing list leaves only the header.
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject item = list.optJSONObject(i);
					text.append("\n").append(item.optString("time")).append("  ").append(item.optString("context"));
				}
				tv_delivery.setText(text);
			}

			@Override
			public void onFail(Throwable error) {
			}
		}, order.mailno);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_detail_pay:
			// Disabled before payOrder is called; payOrder also receives the button.
			tv_detail_pay.setEnabled(false);
			OrderNetworkUtil.payOrder(this, cid, tv_detail_pay, api);
			// Sets the application-wide isDetailToPrint flag once payment has been started.
			MPAApplication.isDetailToPrint = true;
			break;
		}
	}
}
