/*
 * Token-exchange reply with getters only. errcode is an Integer, so an absent code stays null and
 * is distinct from 0.
 */
package com.soldalin.mpa.model;

/**
 * 微信用code换access_token的返回；出错时带errcode
 */
public class WXLoginModel {

	private String access_token;
	private String openid;
	private String unionid;
	private Integer errcode;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public Integer getErrcode() {
		return errcode;
	}
}
