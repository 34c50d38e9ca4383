/*
 * Groups callback contracts. Two server-result interfaces share the same three methods: one
 * overload per response form plus a failure call. JSOperateHandler is implemented by the native
 * screen so JavaScriptInterface can forward page calls to it.
 */
package com.soldalin.mpa.util;

import org.json.JSONObject;

public class Interface {

	//  自定义的接口 ，用户 返回 String or  JSONObject
	public interface GetDataFromServer {
		void onSuccess(String response);

		void onSuccess(JSONObject response);

		void onFail(Throwable error);
	}

	public interface SucessFromServer {
		void onSuccess(String response);

		void onSuccess(JSONObject response);

		void onFail(Throwable error);
	}

	public interface JSOperateHandler {
		// 从js调到到原生项目
		//掉从相册分享
		public void appShare();
		//图片保存到本地并且上传上去
		public void savePic(String path);
		//删除webview上界面上的图片
		public void deletePic(String path);
		//选择和更换的图片
		public void replacePic(String old_path,String new_path);
		//初始化音乐
		public void initMusic();
		//是否添加照片(点击左上角的返回)
		public void  toAddPhoto();

	}
}
