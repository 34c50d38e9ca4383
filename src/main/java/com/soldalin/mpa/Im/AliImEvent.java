/*
 * Holds one shared instance that logs a user into the IM service and opens a customer service
 * chat. ImConnect creates the IM kit and stores the credentials. openService then opens the chat
 * if login has succeeded, falls back to ConsultActivity if ImConnect never ran, and otherwise logs
 * in again. During that retry showDialog shows a progress dialog after one second and gives up
 * after ten. isResponse lets only the first of the login reply and the timeout act.
 */
package com.soldalin.mpa.Im;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.soldalin.mpa.activity.ConsultActivity;
import com.soldalin.mpa.util.CommonFuction;

/**
 *         * 阿里插件封装到这个类
 *          */

public class AliImEvent {
	/**
	 * Only the first context passed to init or getInstance is kept; later contexts are ignored.
	 */
	private static AliImEvent mAliImEvent;
	private YWIMKit mIMKit;// IM服务接口入口对象
	private Context mContext;
	private String mUserId;
	private String mPassWord;
	/**
	 * Updated only by login and logout callbacks, so it stays false until the service replies.
	 */
	private boolean isLogin = false;
	private Dialog dialog;
	/**
	 * Set by whichever of the login reply or the ten-second timeout comes first; the later one
	 * then does nothing.
	 */
	private boolean isResponse = false;

	public AliImEvent(Context context) {
		this.mContext = context;
	}

	public static void init(Context context) {
		if (mAliImEvent == null) {
			synchronized (AliImEvent.class) {
				if (mAliImEvent == null) {
					mAliImEvent = new AliImEvent(context);
				}
			}
		}
	}

	public static AliImEvent getInstance(Context context) {
		if (mAliImEvent == null) {
			synchronized (AliImEvent.class) {
				if (mAliImEvent == null) {
					mAliImEvent = new AliImEvent(context);
				}
			}
		}
		return mAliImEvent;
	}

	public YWIMKit getYWIMKit() {
		if (mIMKit != null) {
			return mIMKit;
		}
		// Until ImConnect runs there is no kit, so callers get null.
		return null;
	}

	/*
	 * 登陆阿里接口
	 */
	public void ImConnect(String userId, String passWord) {
		mIMKit = YWAPI.getIMKitInstance(userId, "");
		this.mUserId = userId;
		// The credentials are kept so openService can log in again without the caller.
		this.mPassWord = passWord;

		IYWLoginService loginService = mIMKit.getLoginService();
		YWLoginParam loginParam = YWLoginParam.createLoginParam(mUserId,
				passWord);
		loginService.login(loginParam, new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				isLogin = true;
			}

			@Override
			public void onProgress(int progress) {
				System.out.println(progress);
			}

			@Override
			public void onError(int code, String info) {
				// 错误码code:
				// info:错误描述
				isLogin = false;

			}
		});
	}

	/*
	 * 阿里Im退出
	 */
	public void ImLogout() {
		if (mIMKit != null) {
			IYWLoginService loginService = mIMKit.getLoginService();
			loginService.logout(new IWxCallback() {

				@Override
				public void onSuccess(Object... result) {
					System.out.println("");
					isLogin = false;
				}

				@Override
				public void onProgress(int progress) {
					System.out.println("onprogress");

				}

				@Override
				public void onError(int code, String info) {
					System.out.println("退出error========================================");
				}
			});
		}

	}

	public void openService(Context context) {
		
		if(isLogin==true){
			//打开通讯
			EServiceContact serviceContact = new EServiceContact("", 0);// anyID为比如申请appKey/secretKey的appId，如果是网站，可是appId为0的网站接待组
			Intent intent = mIMKit.getChattingActivityIntent(serviceContact);// 启动客服聊天窗口
			// A new task is added because mContext need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			
		}else if (mIMKit == null) {
			Toast.makeText(mContext, "无法联系在线客服，请联系微信客服", Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent(mContext, ConsultActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else {
			
			// 新的登陆尚未响应
			isResponse = false;
			// The dialog is built from the caller's context, while activities are started from
			// mContext.
			showDialog(context);
			IYWLoginService loginService = mIMKit.getLoginService();
			YWLoginParam loginParam = YWLoginParam.createLoginParam(mUserId,
					mPassWord);
			loginService.login(loginParam, new IWxCallback() {

				@Override
				public void onSuccess(Object... result) {
					isLogin = true;

					// 10秒超时之前回复（对话框显示之前也算）
					if (!isResponse) {
						isResponse = true; // 登陆成功
						dialog.dismiss();
						// 打开通讯

						EServiceContact serviceContact = new EServiceContact("",
								0);// anyID为比如申请appKey/secretKey的appId，如果是网站，可是appId为0的网站接待组
						Intent intent = mIMKit
								.getChattingActivityIntent(serviceContact);// 启动客服聊天窗口
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}

				}

				@Override
				public void onProgress(int progress) {
					System.out.println(progress);
				}

				@Override
				public void onError(int code, String info) {
					// 错误码code:
					// info:错误描述

					isLogin = false;
					if (!isResponse) {
						isResponse = true; // 响应回来了
						dialog.dismiss();
						Toast.makeText(mContext, "无法联系在线客服，请联系微信客服",Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext,ConsultActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}

				}
			});
		}
	}

	// 1秒后没有登陆上加载dia
	public void showDialog(final Context context) {
		// The dialog must exist before the login callbacks run, because they dismiss it.
		dialog = CommonFuction.createDialog3(context);
		// Handler() binds to the calling thread's looper, so this must run on a thread that has
		// one.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// 如果没有回复则显示dialog
				if (!dialog.isShowing() && !isResponse) {
					dialog.show();
				}

			}
		}, 1000);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Acts only if the dialog is still showing; a dialog dismissed by a reply, or
				// never shown, stops the fallback here.
				if (dialog.isShowing()) {
					isResponse = true; // 超时，之后的回复不再处理
					dialog.dismiss();
					Toast.makeText(mContext, "无法联系在线客服，请联系微信客服",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext, ConsultActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		}, 10000);
	}
}
