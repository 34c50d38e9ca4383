/*
 * Holds the order-creation reply. Every amount, including price, postage and the total, is a
 * String, so any arithmetic needs parsing first.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;

/**
 * 下单接口(saveOrder)的返回：订单号、描述和各项费用
 */
public class OrderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 订单id */
		public String id;
		/** 订单号 */
		public String orderNumber;
		/** 商品描述 */
		public String descption;
		/** 商品价格 */
		public String price;
		/** 原价 */
		public String primePrice;
		/** 运费 */
		public String postage;
		/** 总金额 */
		public String photoFee;
	}

	public Data data;
}
