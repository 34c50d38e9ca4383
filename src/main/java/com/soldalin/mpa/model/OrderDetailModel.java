/*
 * Holds an order detail response: a status string and one Data payload with order, recipient
 * address, fee and time strings and a list of typed photo URLs.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetailModel implements Serializable {

	private static final long serialVersionUID = -8060210544600464481L;
	
	/**
	 * Non-static inner class, and pic nests inside it, so a photo entry needs an enclosing Data,
	 * which needs an enclosing OrderDetailModel.
	 */
	public class Data {
		private static final long serialVersionUID = -8060210544600464481L;

		public class pic {
			private static final long serialVersionUID = -8060210544600464481L;
			/**
			 * pic类型
			 */
			public String type;
			/**
			 * 相片URL
			 */
			public String url;
		}

		/**
		 * Every Data field is a string, fees, counts and create_time included, so arithmetic on
		 * postage, prices or photo_number needs parsing first.
		 */
		public String orderno;
		public String mailno;
		public String uid;
		public String aid;
		public String cid;
		public String name;
		/**
		 * 省
		 */
		public String province;
		/**
		 * 市
		 */
		public String city;
		/**
		 * 区
		 */
		public String area;
		/**
		 * 街道详细
		 */
		public String street;
		public String phone;
		/**
		 * 订单无效原因描述
		 */
		public String descption;
		/**
		 * 邮费
		 */
		public String postage;
		/**
		 * 原价
		 */
		public String primePrice;
		/**
		 * 支付费用
		 */
		public String price;
		/**
		 * 照片费用
		 */
		public String photo_fee;
		/**
		 * 照片数量
		 */
		public String photo_number;
		/**
		 * 下单时间
		 */
		public String create_time;

		public List<pic> pics;

	}

	public String status;
	public Data data;
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
