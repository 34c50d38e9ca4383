/*
 * User-profile reply that holds only the nickname and avatar URL, read through getters.
 */
package com.soldalin.mpa.model;

/**
 * 微信用户信息(sns/userinfo)的返回
 */
public class WXUserInfoModel {

	private String nickname;
	private String headimgurl;

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
