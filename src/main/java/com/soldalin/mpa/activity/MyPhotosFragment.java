/*
 * Shows the user's albums in a pull-to-refresh grid under a profile header, with a scroll-to-top
 * button and a bottom share sheet that sends an album link to social platforms or the clipboard.
 * onCreateView inflates the layout. initViews then builds the views, the share dialog and
 * FragmentMyPhotosLogic and starts loading photos, after which the logic receives the dialog.
 * onActivityCreated restores the user fields, fills the header and initializes ShareSDK. The
 * static shareUrl, shareTitle and shareImgUrl are shared by every instance and read only when a
 * share-sheet button is pressed.
 */
package com.soldalin.mpa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.ShareContentCustomizeDemo;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.soldalin.mpa.R;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.logic.FragmentMyPhotosLogic;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.views.MyImageView;

public class MyPhotosFragment extends Fragment implements View.OnClickListener {


    private View contentView;
    private PullToRefreshGridView pullToRefreshGridView;
    private FragmentMyPhotosLogic logic;
    private TextView textViewNickName;
    private MyImageView myImageView;
    private Context context;
    private ImageView imageViewSetting;
    private ImageView iv_animotion;
    private RelativeLayout rl_animotion;
    private ImageView iv_back;
    private ImageView iv_totop;
    private LinearLayout ll_grid;
    
    
    
    /**
     * Vertical travel in pixels of the floating animation started in initViews.
     */
    protected static final int MINDISTANCE = 10;
    private View viewShare;
    private Dialog dialogshare;
    private ImageView imageViewCopy,imageViewFriendsZone,imageViewQQ,imageViewQQzone,imageViewSina,imageViewShareCancel,imageViewWXFriends;

    public static int count=0;
    public static String shareUrl="";
    public static String shareTitle="";
    public static String shareImgUrl="";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	contentView=inflater.inflate(R.layout.fragment_myphotoslayout, null);
    	context=getActivity();
        // initViews must come first because it creates both logic and dialogshare. The next call
        // would fail with a NullPointerException otherwise.
        initViews();
        logic.initShareDialog(dialogshare);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same restore as in onResume. Only here are the header views updated as well: the
        // nickname is set, and the icon is loaded through the logic.
        if (UserInfo.MYUID.equals("")) {
			SharedPreferences sp = CommonFuction.getSharedPreferences();
			UserInfo.NICNAME = sp.getString(Globle.UNICKNAME, "");
			UserInfo.USERICON = sp.getString(Globle.UICON, "");
			UserInfo.MYUID = sp.getString(Globle.UID, "");
			CommonFuction.getUserToke(UserInfo.MYUID);
		}
		if (!UserInfo.NICNAME.equals("")) {
			textViewNickName.setText(UserInfo.NICNAME);
		}
		if (!UserInfo.USERICON.equals("")) {
			logic.loadUserIcon(myImageView);
		}
		// The share SDK is initialized here, before any toShare call from the share sheet.
		ShareSDK.initSDK(getActivity());//三方分享依赖
    }
    
    /**
     * Returns the logic built in initViews, which is null before onCreateView has run.
     */
    public FragmentMyPhotosLogic getLogic(){
    	return logic;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only refills UserInfo when MYUID is empty. Unlike onActivityCreated, it leaves the
        // header views untouched.
        if (UserInfo.MYUID.equals("")) {
			SharedPreferences sp = CommonFuction.getSharedPreferences();
			UserInfo.NICNAME = sp.getString(Globle.UNICKNAME, "");
			UserInfo.USERICON = sp.getString(Globle.UICON, "");
			UserInfo.MYUID = sp.getString(Globle.UID, "");
			CommonFuction.getUserToke(UserInfo.MYUID);
		}
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
    	myImageView=(MyImageView) contentView.findViewById(R.id.mine_miv);
        pullToRefreshGridView=(PullToRefreshGridView) contentView.findViewById(R.id.fragment_myphotos_gv);

        textViewNickName=(TextView) contentView.findViewById(R.id.mine_tv_nicname);
        ll_grid = (LinearLayout) contentView.findViewById(R.id.ll_grid);
        
        imageViewSetting=(ImageView) contentView.findViewById(R.id.mine_mv_settings);
        iv_animotion = (ImageView) contentView.findViewById(R.id.iv_animotion);
        rl_animotion = (RelativeLayout) contentView.findViewById(R.id.rl_animotion);
        
		// The X delta stays fixed and Y goes from the layout's height to height + MINDISTANCE.
		// CycleInterpolator(1000) turns that into 1000 sine cycles over 1,500,000 ms, so each bob
		// lasts 1500 ms and swings up to MINDISTANCE either way.
		TranslateAnimation anim = new TranslateAnimation(rl_animotion.getWidth(), rl_animotion.getWidth(),
				rl_animotion.getHeight(), rl_animotion.getHeight() + MINDISTANCE);
		anim.setInterpolator(new CycleInterpolator(1000f));
		anim.setDuration(1500000);
		rl_animotion.startAnimation(anim);
		
        iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        iv_totop = (ImageView) contentView.findViewById(R.id.iv_totop);
        
        // The share sheet is inflated once and shown as a dialog pinned to the bottom. Each of its
        // buttons is routed to this fragment's onClick.
        viewShare=LayoutInflater.from(getActivity()).inflate(R.layout.layout_share, null);
        dialogshare=CommonFuction.createDialog(getActivity(), viewShare, Gravity.BOTTOM);
        imageViewCopy=(ImageView) viewShare.findViewById(R.id.share_copy);
        imageViewFriendsZone=(ImageView) viewShare.findViewById(R.id.share_wxfrendszone);
        imageViewQQ=(ImageView) viewShare.findViewById(R.id.share_qqfrieds);
        imageViewQQzone=(ImageView) viewShare.findViewById(R.id.share_qqzone);
        imageViewSina=(ImageView) viewShare.findViewById(R.id.share_sina);
        imageViewShareCancel=(ImageView) viewShare.findViewById(R.id.share_cancel);
        imageViewWXFriends=(ImageView) viewShare.findViewById(R.id.share_wxfriens);
        
        
        iv_totop.setOnClickListener(this);
        imageViewCopy.setOnClickListener(this);
        imageViewFriendsZone.setOnClickListener(this);
        imageViewQQ.setOnClickListener(this);
        imageViewQQzone.setOnClickListener(this);
        imageViewSina.setOnClickListener(this);
        imageViewWXFriends.setOnClickListener(this);
        imageViewShareCancel.setOnClickListener(this);
        
        iv_back.setOnClickListener(this);
        imageViewSetting.setOnClickListener(this);
        myImageView.setOnClickListener(this);

        // 下拉刷新设置
        CommonFuction.initPullToRefreshCrideview(pullToRefreshGridView);
        //加载数据
        logic =new FragmentMyPhotosLogic(getActivity(),ll_grid,rl_animotion);
        logic.initView(pullToRefreshGridView);
        logic.getPhotosData();
        //滚动监听
        pullToRefreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The toast fires once scrolling stops with the last item on screen.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    Toast.makeText(context, "已经到底了~", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	// The button appears once the fifth item (index 4) or a later one is at the top.
            	// For example, firstVisibleItem 3 hides it and 4 shows it.
            	if (firstVisibleItem >= 4) {
            		iv_totop.setVisibility(View.VISIBLE);
            	}else{
            		iv_totop.setVisibility(View.GONE);
            	}
            }
        });
    }
    
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The host must be MainActivity, or these casts throw ClassCastException. The frame layout
		// is shown and the content hidden before sliding() is called.
		case R.id.iv_back:
			((MainActivity)context).getFrameLinearLayout().setVisibility(View.VISIBLE);
			((MainActivity)context).getContentLinearLayout().setVisibility(View.GONE);
			((MainActivity)context).sliding();
			break;
		case R.id.iv_totop:
			// setSelection(0) jumps straight to the first cell without a smooth scroll.
			pullToRefreshGridView.getRefreshableView().setSelection(0);
			break;
		case R.id.mine_mv_settings:
			Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
			getActivity().startActivity(settingIntent);
			break;
		// 分享微信好友
		case R.id.share_wxfriens:
			 toShare(Wechat.NAME);
			break;
		// 分享微信朋友圈
		case R.id.share_wxfrendszone:
			toShare(WechatMoments.NAME);
			break;
		case R.id.share_sina:
			toShare(SinaWeibo.NAME);
			break;
		case R.id.share_qqfrieds:
			toShare(QQ.NAME);
			break;
		case R.id.share_qqzone:
			toShare(QZone.NAME);
			break;
		case R.id.share_copy:
			// Newer API levels store the URL as unlabeled ClipData. Otherwise the older text
			// clipboard is used. Either branch copies the current static shareUrl, which may still
			// be "".
			if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboardManager=(ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData=ClipData.newPlainText(null, shareUrl);
				clipboardManager.setPrimaryClip(clipData);
			}else {
				android.text.ClipboardManager clipboardManager=(android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(shareUrl);
			}
			CommonFuction.showToast(getActivity(), "链接已复制到剪切板");
			break;
		case R.id.share_cancel:
			dialogshare.dismiss();
			break;
		default:
			break;
		}
	}
	

    /**
     * 转发文章到第三方
     *
     * @param platformName
     */
    private void toShare(String platformName) {
        // The bottom sheet is closed before the share UI opens, so the two dialogs do not stack.
        if (dialogshare.isShowing()) {
            dialogshare.dismiss();
        }
        CommonFuction.systemPrint(shareTitle + "-TT-" + shareUrl + "-u-" + shareImgUrl);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platformName);
        // Titles differ by platform. Sina Weibo uses the link itself, and every other platform
        // uses shareTitle.
        if (platformName.equals(WechatMoments.NAME)){
        	System.out.println("WechatMoments");
        	oks.setTitle(shareTitle);
        }else if (platformName.equals(SinaWeibo.NAME)){
        	System.out.println("SinaWeibo");
        	oks.setTitle(shareUrl);
        }else {
        	oks.setTitle(shareTitle);
		}
        
        oks.setTitleUrl(shareUrl);
        
        // Sina Weibo gets the title and link inside the message text. Other platforms get a fixed
        // sentence, and the link travels in setUrl and setTitleUrl.
        if (platformName.equals(SinaWeibo.NAME)){
        	System.out.println("SinaWeibo");
        	oks.setText("我制作了一个漂亮的相册:"+shareTitle+"，点击打开看看吧！"+shareUrl);
        }else {
			oks.setText("我制作了一个漂亮的相册，点击打开看看吧！");
		}
        
        oks.setImageUrl(shareImgUrl);
        // 微信终端中的连接地址
        oks.setUrl(shareUrl);
        oks.setComment("我制作了一个漂亮的相册，点击打开看看吧！");
        oks.setSite(getString(R.string.app_name));
        // 微信终端中妙相的连接地址
        oks.setSiteUrl(shareUrl);
        // Dialog mode and the customize callback shape the share UI. disableSSOWhenAuthorize turns
        // off single sign-on during platform authorization.
        oks.setDialogMode();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.disableSSOWhenAuthorize();
        oks.show(getActivity());
    }
    
    /**
     * Returns the scroll-to-top button, which is null until initViews has run.
     */
    public ImageView getTopImageview(){
    	return iv_totop;
    }
    
}
