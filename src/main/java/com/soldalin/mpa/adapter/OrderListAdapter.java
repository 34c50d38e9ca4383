/*
 * Fills each order row from OrderCompleteModel.Data: order number, creation time, photo count,
 * price and a pay-state label. The first photo's URL is loaded through Universal Image Loader. The
 * paid or unpaid label comes from the isPaid flag fixed at construction, not from the order, so
 * one adapter instance serves one kind of list.
 */
package com.soldalin.mpa.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldalin.mpa.R;
import com.soldalin.mpa.model.OrderCompleteModel;

import java.util.List;

/**
 * 订单列表（已支付 / 未支付）的每一行：首张照片、订单号、下单时间、张数、金额、状态
 */
public class OrderListAdapter extends BaseAdapter {
	private List<OrderCompleteModel.Data> data;
	private Activity context;
	/**
	 * Every row of this adapter shows the same pay-state label.
	 */
	private boolean isPaid;

	public OrderListAdapter(List<OrderCompleteModel.Data> data, Activity context, boolean isPaid) {
		this.data = data;
		this.context = context;
		this.isPaid = isPaid;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows have no view holder, so every child view is looked up again on each bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order_list, null);
		}
		OrderCompleteModel.Data order = data.get(position);
		ImageView iv_order_pic = (ImageView) convertView.findViewById(R.id.iv_order_pic);
		((TextView) convertView.findViewById(R.id.tv_order_number)).setText("订单号：" + order.orderno);
		((TextView) convertView.findViewById(R.id.tv_order_time)).setText(order.create_time);
		((TextView) convertView.findViewById(R.id.tv_order_count)).setText("共" + order.photo_number + "张");
		((TextView) convertView.findViewById(R.id.tv_order_price)).setText("￥" + order.price);
		((TextView) convertView.findViewById(R.id.tv_order_paystate)).setText(isPaid ? "已支付" : "待支付");
		// Orders whose pics is null or empty get the placeholder. Setting it explicitly also
		// replaces any image left in the recycled row.
		if (order.pics != null && order.pics.size() > 0) {
			ImageLoader.getInstance().displayImage(order.pics.get(0).url, iv_order_pic);
		} else {
			iv_order_pic.setImageResource(R.drawable.plugin_camera_no_pictures);
		}
		return convertView;
	}
}
