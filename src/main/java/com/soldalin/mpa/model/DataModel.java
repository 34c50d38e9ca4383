/*
 * Holds one flat record of recipient, region, price, picture and flag fields, with accessor pairs
 * that read and write the public fields under other names.
 */
package com.soldalin.mpa.model;

import java.io.Serializable;
import java.util.List;

public class DataModel implements Serializable {

	private static final long serialVersionUID = -7060210544600464481L;

	public String message;
	public String id;
	public String primePrice;
	public List<String> pics;
    public String sys;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String area;
    public String defaultId;
    public boolean isDefault;
	public boolean isPayed;
	/**
	 * Reads and writes the city field.
	 */
	public String getAdressSecond() {
		return city;
	}

	public void setAdressSecond(String adressSecond) {
		this.city = adressSecond;
	}
	public boolean isDeFault;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Reads the phone field; setTelephone below writes that same field.
	 */
	public String getTelephone() {
		return phone;
	}

	public void setTelephone(String telephone) {
		this.phone = telephone;
	}

	/**
	 * 详细地址
	 */
	public String street;

	/**
	 * Reads and writes the province field, so it shares state with direct use of province.
	 */
	public String getAdress() {
		return province;
	}

	public void setAdress(String adress) {
		this.province = adress;
	}

}
