// Stand-in for the Alibaba Baichuan IM SDK (not served by any registry): there is no IM service here, so a login fails and no chat opens.
package com.alibaba.mobileim;

public class YWLoginParam {

	public static YWLoginParam createLoginParam(String userId, String password) {
		return new YWLoginParam();
	}
}
