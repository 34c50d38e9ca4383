/*
 * Shared settings for the image upload service (server address, upload host, bucket and tokens),
 * the storage folder name and activity request codes, plus mutable flags that record which screen
 * started the photo flow.
 */
package com.soldalin.mpa.util;

public class Config {
	public static String QINIU_SEVER="http://cdn.example/";
//	上传到QINIU_SEVER

	//上传主机 host:port，null 用SDK默认
	public static String QINIU_UPLOAD_HOST=null;

	//bucket名字 用来插入<img
	public static final String BUCKET="ml-upload";

	//向bucket 上传的token
	public static String QINIU_TOKEN="YOUR_QINIU_UPLOAD_TOKEN";

	//打印的token
	public static String QINIU_TOKEN2="YOUR_QINIU_PRINT_TOKEN";

	//创建的文件夹名称
	public static final String FolderName="xingluoimg";

	public static final int PhotoActivityResultCode_1=112;
	public static final int PhotoActivityResultCode_2=113;
	public static final int PhotoActivityResultCode_3=114;

	/**
	 * Plain static flags with no synchronization; any screen may set or read them.
	 */
	public static boolean FromMusicFlag=false;
	public static boolean FromLocalPhotoFlag=false;
	public static boolean FromPrintPhotoFlag=false;
	//是否 从 filter 界面跳到 选择界面
	public static boolean FromPlayPhotoFlag=false;

}
