/*
 * Holds a status string and a list of address entries, plus a default id and two boolean flags
 * kept beside that list.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;
import java.util.List;

public class AddressModel implements Serializable {

	private static final long serialVersionUID = -7060210544600464481L;
	
	/**
	 * Non-static inner class, so each entry is bound to an enclosing AddressModel instance.
	 */
	public class data {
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
		public String id;
		public String uid;
		public String is_default;
		public String is_del;
	}

	public String status;
	public List<AddressModel.data> data;
	public String defaultId;
	public boolean isDefault;
	public boolean isPayed;
}
