/*
 * Bridge object whose annotated methods a web page can call. Each method either stores share data
 * in static fields of X5CoreWebviewAtivity or forwards to the JSOperateHandler given at
 * construction.
 */
package com.soldalin.mpa.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.soldalin.mpa.activity.X5CoreWebviewAtivity;

public class JavaScriptInterface {
    private Activity context;
    private Interface.JSOperateHandler jsHandler;//实现从web到native的调用

    public JavaScriptInterface(Activity context, Interface.JSOperateHandler jsHandler){
        this.context = context;
        this.jsHandler = jsHandler;
    }
    //相册分享,打印,分享图,分享链接
    @JavascriptInterface
    public void getShareContent(String url,String title,String imgUrl){
        // The fields are static, so the values are shared across every instance of that activity
        // and overwritten by each call, before appShare is invoked.
        X5CoreWebviewAtivity.url=url;
        X5CoreWebviewAtivity.title=title;
        X5CoreWebviewAtivity.imgUrl=imgUrl;
        jsHandler.appShare();
    }
    //首页分享
    @JavascriptInterface
    public void getShareImgUrl(String url,String title,String imgUrl){
        // Same storing as getShareContent, but without calling appShare.
        X5CoreWebviewAtivity.url=url;
        X5CoreWebviewAtivity.title=title;
        X5CoreWebviewAtivity.imgUrl=imgUrl;
    }
    /**
     * 点击选择图片
     */
    @JavascriptInterface
    public void choosePic(){
        // Passes an empty path to savePic.
        jsHandler.savePic("");
    }

    /**
     * 初始化音乐
     */
    @JavascriptInterface
    public void musicInit(){
        jsHandler.initMusic();
    }

    /**
     * 是否完成制作
     */
    @JavascriptInterface
    public void closeWebView(){
        jsHandler.toAddPhoto();
    }

}
