/*
 * Holds process-wide settings as static fields: server base addresses, a connection timeout, the
 * picture directory on external storage, and the key names under which user and address values are
 * saved in SharedPreferences.
 */
package com.soldalin.mpa.app;

import android.os.Environment;

public class Globle {
	
	public static final String SPNAME = "MPASP";
	
	public static String Url = "http://www.album.example";
	public static String shareUrl = "http://m.share.example";
	
	public static String UrlDownload = "http://static.album.example/Public/android/"; 
	public static String urlGetDynamicUrl = "http://static.album.example/Public/android/url.json";
	/**
	 * FragmentMyPhotosLogic appends "/index/api/getMyCards" to this value to build its request
	 * address, so while it is empty that address has no host.
	 */
	public static String DynamicUrl = "";//动态webapp的URL
	public static String DynamicShareUrl = "";//动态分享card的URL
	public static String WXApiUrl = "https://api.weixin.qq.com";//微信登录接口的地址
	
	
	public static int TimteOut = 4000;//网络访问接口的连接超时时间
	/**
	 * Evaluated once when the class loads; MPAApplication.onCreate creates this directory if it is
	 * absent.
	 */
	public static String CARDFILEDIR = Environment.getExternalStorageDirectory() + "/mpa";//存储图片的目录
	
	//SharedPreferences存储的key
	public static String UID = "MYCARDID";//存储MYCARDID的值
	public static String UNIONID = "MYUNIONID";//存储MYUNIONID的值
	public static String UICON = "MYICON";//存储用户头像的值
	public static String UNICKNAME = "MYNICK";//存储用户昵称的值
	public static String OPENID = "MYOPENID";//存储MYOPENID的值
	public static String SPURL = "URL";//存储DynamicUrl的值
	public static String SPSHAREURL = "SHAREURL";//存储DynamicShareUrl的值
	
}
