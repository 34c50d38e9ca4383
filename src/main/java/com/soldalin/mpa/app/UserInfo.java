package com.soldalin.mpa.app;

public class UserInfo {

	public static String UNIONID = ""; //唯一Id 
	public static String USERICON = ""; //用户头像 
	public static String NICNAME = ""; //用户昵称
	public static String MYUID = ""; //用户本地数据库ID 
	public static String OPENID = ""; //openID  
	public static String TOKEN = ""; //用户使用的钥牌  
	
	
}
