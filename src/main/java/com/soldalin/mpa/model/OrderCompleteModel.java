/*
 * Field holders for the order-list reply. Numeric values such as price and photo_number are kept
 * as strings and shown as-is by OrderListAdapter.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表(getOrderList)的返回：一页订单，每个订单带订单号、金额、张数和照片
 */
public class OrderCompleteModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		public static class pic implements Serializable {
			private static final long serialVersionUID = 1L;
			/** pic类型 */
			public String type;
			/** 相片URL */
			public String url;
		}

		public String orderno;
		public String cid;
		/** 支付费用 */
		public String price;
		public String photo_number;
		/** 下单时间 */
		public String create_time;
		/**
		 * May be null or empty; OrderListAdapter checks both before using the first URL.
		 */
		public List<pic> pics;
	}

	public List<Data> data;
}
