/*
 * Splash screen and WeChat login entry point. A uid saved in shared preferences is copied into the
 * UserInfo statics. If one is present, the chat account is registered and a short fade leads to
 * MainActivity. Otherwise the login button sends a SendAuth request, and onResp receives the code.
 * The code then drives three chained requests: code to access token, openid and unionid; token to
 * nickname and avatar; then a server register that returns the uid. Each step saves its results to
 * UserInfo and preferences before starting the next, and one progress dialog spans the whole
 * chain.
 */
package com.soldalin.mpa.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.soldalin.mpa.Im.AliImEvent;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.model.WXLoginModel;
import com.soldalin.mpa.model.WXUserInfoModel;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements View.OnClickListener,IWXAPIEventHandler{
	private IWXAPI iwxapi;
	private RelativeLayout relativeLayout;
	private ImageView imageViewLogin;
	private RelativeLayout rl_login;
	
	private static final String WXAppID="YOUR_WX_APP_ID";//在微信开发者平台上注册的应用ID
	private static final String AppSecret="YOUR_WX_APP_SECRET";
	/**
	 * Set only in onResp, when the response reports ERR_OK.
	 */
	private String authCode;
	/**
	 * Created in onResp and read by every network callback below, so those callbacks rely on
	 * onResp having run first.
	 */
	private Dialog dialog;
	private Integer version=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		MPAApplication.activities.add(this);
		try {
			// Build.VERSION.SDK holds the API level as a string; it is parsed so it can be
			// compared with 23.
			version=Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		// From API 23 these permissions must be requested at runtime; each one not yet granted
		// gets its own dialog, all with request code 10.
		if (version>=23) {
			registerPermission("android.permission.WRITE_EXTERNAL_STORAGE");
			registerPermission("android.permission.READ_PHONE_STATE");
			registerPermission("android.permission.CAMERA");
			registerPermission("android.permission.GET_ACCOUNTS");
			registerPermission("android.permission.RECORD_AUDIO");
		}
		initView();
		// Runs after initView, so the WeChat API is registered and a returning WeChat intent is
		// handled on both the splash path and the login path.
		rgToWX();
		
	}
	/**
	 * checkSelfPermission and requestPermissions exist only from API 23, hence the lint
	 * suppression; onCreate calls this only when version is 23 or more.
	 */
	@SuppressLint(
			"NewApi")
	public void registerPermission(String permission) {
		int permissionCheck = checkSelfPermission(permission);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{permission}, 10);
		}
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	// 初始化控件
	private void initView(){
		rl_login = (RelativeLayout) findViewById(R.id.rl_login);
		rl_login.setOnClickListener(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.wxentity_rl);
		//判断是否已经登录过
		if (UserInfo.MYUID.equals("")) {
			SharedPreferences sharedPreferences = CommonFuction.getSharedPreferences();
			UserInfo.NICNAME = sharedPreferences.getString(Globle.UNICKNAME,"");//昵称
			UserInfo.USERICON =  sharedPreferences.getString(Globle.UICON,"");//头像
			UserInfo.MYUID =  sharedPreferences.getString(Globle.UID,"");//UID
			UserInfo.OPENID = sharedPreferences.getString(Globle.OPENID, "");  // openid
			CommonFuction.getUserToke(UserInfo.MYUID);//token
		}
		// 如果是登录过的话，那么直接跳入主页面
		if (!UserInfo.MYUID.equals("")) {
			CommonFuction.getUserToke(UserInfo.MYUID);
			CommonFuction.getUrls(this);
			registerOpenIm(UserInfo.TOKEN);
			rl_login.setVisibility(View.GONE);
			relativeLayout.setBackgroundResource(R.drawable.splush);// 开始启动页
			// onCreate already runs on the UI thread, so runOnUiThread runs SleepThread at once
			// rather than on another thread.
			runOnUiThread(new SleepThread());
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WXEntryActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	//首先和微信进行交互
	private void rgToWX() {
		// Signature checking is off. registerApp must precede sendReq, and handleIntent routes a
		// WeChat result in the launching intent to onReq or onResp on this activity.
		iwxapi = WXAPIFactory.createWXAPI(this, WXAppID, false);
		iwxapi.registerApp(WXAppID);
		iwxapi.handleIntent(getIntent(), this);
	}

	// 点击事件，点击微信登录，来获取code
	@Override
	public void onClick(View v) {
		// Without the WeChat package no request can be sent, so only a toast is shown.
		if (!isAvilible(this, "com.tencent.mm")) {
			CommonFuction.showToast(this, "您暂未安装微信，请先安装微信！");
			return;
		}
		SendAuth.Req req = new SendAuth.Req(); // 授权
		// snsapi_userinfo is the scope that later lets the sns/userinfo call return the nickname
		// and avatar.
		req.scope = "snsapi_userinfo";  // 应用授权作用域 
		req.state = "xl_kaji";
		iwxapi.sendReq(req);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(getIntent());
	}
	@Override
	public void onReq(BaseReq req) {
		
	}
	
	//微信回调结果，成功时其中包含登录所需的code
	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK continues. Cancel, denial or any other code closes the activity, as does a
		// response that is not a SendAuth.Resp and so fails the cast.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {//发送成功
			try {
				authCode = ((SendAuth.Resp)resp).code;
			} catch (Exception e) {
				finish();
				return;
			}
			// The dialog stays up across all three requests and is dismissed only in their failure
			// paths or after registration.
			dialog = CommonFuction.createDialog(WXEntryActivity.this);
			if (!dialog.isShowing()) {
				dialog.show();
			}
			getUnionId(authCode);
		}else {
			finish();
		}
	}
	//获得unionId
	private void getUnionId(String authCode){
		// Exchanges the one-time code for an access token, openid and unionid; the JSON maps onto
		// WXLoginModel.
		String Url = Globle.WXApiUrl + "/sns/oauth2/access_token?appid="+WXAppID+"&secret="+AppSecret+"&code="+authCode+"&grant_type=authorization_code";
		Interface.GetDataFromServer getDataFromServer = new Interface.GetDataFromServer() {
			
			@Override
			public void onSuccess(String jsonInfo) {
				try {
					Gson gson = new Gson();
					WXLoginModel wxLoginModels = gson.fromJson(jsonInfo, WXLoginModel.class);
					// A null errcode means the exchange succeeded. Any errcode goes to
					// onFail(null), which dismisses the dialog, shows a toast and finishes.
					if (wxLoginModels.getErrcode()==null) {
						UserInfo.UNIONID = wxLoginModels.getUnionid();
						UserInfo.OPENID=wxLoginModels.getOpenid();
						SharedPreferences sharedPreferences = CommonFuction.getSharedPreferences();
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString(Globle.UNIONID, UserInfo.UNIONID);
						editor.putString(Globle.OPENID,UserInfo.OPENID);
						// commit writes synchronously, so unionid and openid are on disk before
						// the next request starts.
						editor.commit();
						// The next request needs this response's access token and openid.
						getUserInfo(wxLoginModels);
					} else {
						onFail(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFail(e);
				}
			}
			
			@Override
			public void onSuccess(JSONObject jsonInfo) {
			}
			
			@Override
			public void onFail(Throwable throwable) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				CommonFuction.showToast(WXEntryActivity.this, "网络请求失败，请稍候再试");
				finish();
			}
		};
		NetworkUtil.getToServerByAllUrl(Url, getDataFromServer,null,Globle.TimteOut);
	}
	
	//获取微信用户信息，json数据映射到WXUserInfoModel
	private void getUserInfo(WXLoginModel wxLoginModels) {
		// Uses the token and openid from the code exchange to fetch the user's public profile.
		String Url= Globle.WXApiUrl + "/sns/userinfo?access_token="
				+ wxLoginModels.getAccess_token() + "&openid="+ wxLoginModels.getOpenid();
		CommonFuction.systemPrint("....>>OpenIds:"+wxLoginModels.getOpenid());
		Interface.GetDataFromServer getDataFromServer = new Interface.GetDataFromServer() {
			
			@Override
			public void onSuccess(String jsonInfo) {
				Gson gson = new Gson();
				WXUserInfoModel wxUserInfoModels = gson.fromJson(jsonInfo, WXUserInfoModel.class);
				UserInfo.NICNAME = wxUserInfoModels.getNickname();
				UserInfo.USERICON = wxUserInfoModels.getHeadimgurl();
				SharedPreferences sharedPreferences = CommonFuction.getSharedPreferences();
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString(Globle.UNICKNAME,UserInfo.NICNAME);//用户昵称
				edit.putString(Globle.UICON,UserInfo.USERICON);//用户头像
				edit.commit();
				// registerUser reads UNIONID, NICNAME and USERICON from UserInfo, and the two
				// steps before it fill those in, so this call must come last.
				registerUser();//注册用户
			}
			
			@Override
			public void onSuccess(JSONObject jsonInfo) {
			}
			
			@Override
			public void onFail(Throwable throwable) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				CommonFuction.showToast(WXEntryActivity.this, "网络请求失败，请稍候再试");
				finish();
			}
		};
		NetworkUtil.getToServerByAllUrl(Url, getDataFromServer, null, Globle.TimteOut);
	}
	//用户注册，服务器返回uid表示注册成功
	public void registerUser() {
		CommonFuction.getUrls(this);
		RequestParams param = new RequestParams();
		param.put("unionId", UserInfo.UNIONID);
		param.put("nickname", UserInfo.NICNAME);
		param.put("avatar", UserInfo.USERICON);		
		Interface.GetDataFromServer getDataFromServer = new Interface.GetDataFromServer() {
			
			@Override
			public void onSuccess(String jsonInfo) {
			}
			
			// The register reply arrives as a JSON object, so only this overload acts on it; the
			// new account id is read from its "uid" key.
			@Override
			public void onSuccess(JSONObject jsonInfo) {
				try {
					UserInfo.MYUID = jsonInfo.getString("uid");
					SharedPreferences sharedPreferences = CommonFuction.getSharedPreferences();
					sharedPreferences.edit().putString(Globle.UID,UserInfo.MYUID).commit();
					// The token is derived from the new uid before registerOpenIm, which sends
					// UserInfo.TOKEN.
					CommonFuction.getUserToke(UserInfo.MYUID);
					registerOpenIm(UserInfo.TOKEN);

					// 跳转到主页面
					Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					// After MainActivity starts, every activity in MPAApplication.activities that
					// is not already finishing is closed, including this one, which onCreate
					// added.
					for(int i=0;i<MPAApplication.activities.size();i++){
						if (!MPAApplication.activities.get(i).isFinishing()) {
							MPAApplication.activities.get(i).finish();
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
					CommonFuction.showLog("服务器异常，请稍候再试！");
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				finish();
			}
			
			// A failed registration only dismisses the dialog, so the activity stays open and the
			// login button can be pressed again.
			@Override
			public void onFail(Throwable throwable) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		};
		NetworkUtil.getToServer(this, Globle.DynamicUrl + "/index/api/register", param,
				getDataFromServer, null, Globle.TimteOut);
	}
	//注册OpenIM聊天账号，成功后连接聊天服务
	public void registerOpenIm(String token){
		// Only a string reply counts as success. It connects the chat client using the uid and a
		// password equal to the MD5 of the uid, a fixed string and the uid again, so the same
		// password can be rebuilt on every start.
		String url = Globle.DynamicUrl+"/Index/Api/registerTaobaoOpenIM?token="+token;
		Interface.GetDataFromServer getDataFromServer = new Interface.GetDataFromServer() {
			
			@Override
			public void onSuccess(String jsonInfo) {
				AliImEvent.getInstance(WXEntryActivity.this).ImConnect(UserInfo.MYUID,CommonFuction.getMd5String(UserInfo.MYUID+"YOUR_IM_PASSWORD_SALT"+UserInfo.MYUID));
			}
			
			@Override
			public void onSuccess(JSONObject jsonInfo) {
				System.out.println("error");
			}
			
			@Override
			public void onFail(Throwable throwable) {
				System.out.println("error");
			}
		};
		NetworkUtil.getToServerByAllUrl(url, getDataFromServer, null, Globle.TimteOut);
	}
	//判断是否安装了指定包名的应用
	private boolean isAvilible(Context context, String packagename) {
		final PackageManager pm = context.getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				CommonFuction.systemPrint("::::::::|"+pn);
				pName.add(pn);
			}
		}
		return pName.contains(packagename);
	}
	
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		 // Brings the app forward by starting its own launcher intent.
		 Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());  
	     startActivity(iLaunchMyself); 
	}
	
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only app-extend messages are handled, and their extInfo is shown as a toast; null or
		// other media is ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Builds the splash fade. Its end callback opens MainActivity and finishes this activity.
	 */
	class SleepThread implements Runnable {

		@Override
		public void run() {/////////////////////启动页过渡动画
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
			// A 1000 ms fade from half to full opacity is attached to the layout through
			// setAnimation, so the splash lasts about one second unless the layout is tapped
			// first.
			alphaAnimation.start();
			alphaAnimation.setDuration(1000);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationEnd(Animation animation) {
					relativeLayout.setBackgroundResource(R.drawable.splush);
					Intent intent = new Intent(WXEntryActivity.this,MainActivity.class);
					startActivity(intent);
					finish();

				}
			});
			relativeLayout.setAnimation(alphaAnimation);
		}
	}
}
