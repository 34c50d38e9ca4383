package com.soldalin.mpa.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表(getOrderList)的返回：一页订单，每个订单带地址、费用和照片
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
		public String mailno;
		public String uid;
		public String aid;
		public String cid;
		public String name;
		public String province;
		public String city;
		public String area;
		public String street;
		public String phone;
		public String descption;
		/** 邮费 */
		public String postage;
		/** 原价 */
		public String primePrice;
		/** 支付费用 */
		public String price;
		public String photo_fee;
		public String photo_number;
		/** 下单时间 */
		public String create_time;
		public List<pic> pics;
	}

	public String status;
	public List<Data> data;
}
