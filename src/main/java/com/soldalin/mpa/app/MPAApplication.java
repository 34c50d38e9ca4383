/*
 * Sets up process-wide services when the app process starts: push notifications, the IM library,
 * an uncaught-exception handler, the shared image loader and the picture directory, then keeps a
 * static reference to itself. Its static flags and fields are shared state that screens read and
 * write across navigation; FragmentMyPhotosLogic, for example, reads isBrowse and resets it to
 * false. The Qiniu upload manager is built on first request and the same instance is returned
 * afterwards.
 */
package com.soldalin.mpa.app;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.wxlib.util.SysUtil;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.soldalin.mpa.Im.AliImEvent;
import com.soldalin.mpa.util.Config;
import com.soldalin.mpa.util.ExceptionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MPAApplication extends Application {
	
	
	/**
	 * Assigned in onCreate only after the push, IM and exception setup, so it is still null while
	 * those calls run.
	 */
	public static MPAApplication instance = null;
	
	public static List<Activity> activities = new ArrayList<Activity>();
	public static boolean flag;
	public static boolean isDetailToPrint = false;
	public static boolean isAgain = false;//编辑页返回首页判断
	public static boolean isSecond=false;//先编辑后完成时判断用
	public static boolean isSkip = false;//判断从邮箱规格选择页跳过来点编辑
	public static int position;
	public static String cid;
	public static boolean isdelete = false; //点击事件判断是否点击了我的页面的删除键 用于判断我的页面是否重新加载
	public static boolean isDbClick = false; //防止连续点击导致的再次点击的数组越界
	public static boolean showLocal = false;//防止 更换模板后 默认的本地和服务器的是错 的
	public static int photoCount = 0;//点击进入详情页的位置
	public static boolean isPrint = false;//判断 进入 编辑页面是从预览转 还是 从图片详情转
	public static boolean isEmployToLocal = false;//判断从使用模板进入 的编辑页
	public static boolean isBrowse = false;//判断用户是否对是对照片列表操作（ 删除）

	public static boolean isShowAlarm;//为防止多次弹对话框使用

	@Override
	public void onCreate() {
		super.onCreate();
		// 开启调试模式
		JPushInterface.setDebugMode(true); 
		// 初始化 JPush
		JPushInterface.init(this);
		
		
		// 初始化阿里百川IM
		ImInit();

		initExceptionHelper();

		instance = this;
		
		
		// The memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes, and
		// denyCacheImageMultipleSizesInMemory keeps only one decoded size of each image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(  
				getApplicationContext()).memoryCacheExtraOptions(720, 1280) // max  
																			// width,  
																			// max  
																			// height，即保存的每个缓存文件的最大长宽  
				.threadPoolSize(3) // 线程池内加载的数量  
				.threadPriority(Thread.NORM_PRIORITY - 1)  
				.denyCacheImageMultipleSizesInMemory()  
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))  
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值  
				.diskCacheFileCount(100) // 缓存的文件数量  
				.imageDownloader(  
						new BaseImageDownloader(getApplicationContext(), 5000, 30000)) // connectTimeout(5s),readTimeout(30s)超时时间  
				.build();// 开始构建完整配置  
		
		// This init must run before any displayImage call on the singleton, such as
		// FragmentMyPhotosLogic.loadUserIcon, because Universal Image Loader refuses to display
		// images until it is configured.
		ImageLoader.getInstance().init(config);//初始化ImageLoader 
		//判断有没有 存储图片的路径
		try {
			File file = new File(Globle.CARDFILEDIR);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Throwable e) {
		}
	}
	
	private void initExceptionHelper() {
		ExceptionHelper ex = new ExceptionHelper();
		ex.UncaughtExceptionHandle();
	}

	private static UploadManager uploadManager = null;

	/**
	 * The first call builds the manager and later calls return the cached one. Files above 512 KB
	 * are sent in 256 KB pieces, so a 1 MB file goes up as 1024 / 256 = 4 chunks. A null
	 * Config.QINIU_UPLOAD_HOST passes a null zone to the builder.
	 */
	public static UploadManager getUploadMgr() {
		if (uploadManager == null) {
			Configuration config = new Configuration.Builder()
					.chunkSize(256 * 1024) // 分片上传时，每片的大小：256K
					.putThreshhold(512 * 1024) // 启用分片上传阀值：512K
					.connectTimeout(10) // 链接超时：10秒
					.responseTimeout(60) // 服务器响应超时：60秒
					.zone(Config.QINIU_UPLOAD_HOST == null ? null : new FixedZone(new String[] { Config.QINIU_UPLOAD_HOST }))
					.build();
			uploadManager = new UploadManager(config);
		}
		return uploadManager;
	}

	/*
	 * 初始化阿里百川IM。
	 */
	public void ImInit() {
		AliImEvent.init(this);

		SysUtil.setApplication(this);
		if (SysUtil.isTCMSServiceProcess(getApplicationContext())) {

		}

	}
}
