/*
 * Holds a status and a payload with one description URL and a list of carousel entries of
 * description, picture and link.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;
import java.util.List;

public class BannerModel {
	
	public String status;
	public Data data;
	

	public class Data implements Serializable{
		public String descptionUrl;
		public List<ban> banner;
		/**
		 * 轮播图
		 */
		public class ban {
			public String desc;
			public String pic;
			public String url;
		}
	}
	
}
