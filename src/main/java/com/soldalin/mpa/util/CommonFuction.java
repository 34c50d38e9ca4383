/*
 * Static helpers shared across the app's screens: screen measurement and dp conversion, dialog and
 * popup builders, logging and toasts gated by one flag, MD5 hashing, version lookup, device
 * identification and start-up URL resolution. Most methods keep no state between calls. Two fields
 * are the exceptions: exitTime carries the first back press into ExitApp's next call, and
 * progress_titles is filled by createDialog2 so that setText can later change that dialog's title.
 * getUserToke builds its token with getMd5String, and getUrls reads the store returned by
 * getSharedPreferences.
 */
package com.soldalin.mpa.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.PaintDrawable;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.soldalin.mpa.R;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.views.Mydialog;

import java.security.MessageDigest;

import org.json.JSONObject;

public class CommonFuction {

    /**
     * Single switch for showLog and systemPrint; while it is false, both return without printing
     * anything.
     */
    private static boolean isShowLog = true;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at zero
     * makes the first press always show it.
     */
    private static long exitTime = 0;
    /**
     * Title view of the dialog most recently built by createDialog2; it is null until that method
     * has run, and each later call replaces it.
     */
    private static TextView progress_titles;
    /**
     * 获取屏幕宽度或者高度
     *
     * @param context 所在的Activity
     * @param isWidth  true为获取屏幕宽度，false为获取高度
     * @return
     */
    public static int getWindowSize(Activity context, boolean isWidth) {
        // Fills a fresh DisplayMetrics from the activity's default display, so the result is in
        // pixels.
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return isWidth ? metric.widthPixels : metric.heightPixels;
    }

    public static void initPullToRefreshCrideview(PullToRefreshGridView pullToRefreshGridView) {
        // BOTH enables the pull-down header and the pull-up footer. getLoadingLayoutProxy(true,
        // false) targets only the header, which gets all three labels; the footer proxy below gets
        // only its pull label, so its refreshing and release labels keep the library's values.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshGridView.getLoadingLayoutProxy(true, false)
                .setPullLabel("下拉刷新");
        pullToRefreshGridView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新…");
        pullToRefreshGridView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("放开刷新");

        pullToRefreshGridView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
    }

    // 打log的
    public static void showLog(String s) {
        if (isShowLog) {
            Log.i("XLLog", s);
        }
    }

    // 打印信息的
    public static void systemPrint(String s) {
        if (isShowLog) {
            System.out.println(s);
        }
    }

    public static SharedPreferences getSharedPreferences() {
        // Every caller gets the same private preferences file named by Globle.SPNAME, opened
        // through the application instance so no activity context is needed;
        // MPAApplication.instance must already be set.
        return MPAApplication.instance.getSharedPreferences(Globle.SPNAME, Context.MODE_PRIVATE);
    }
    public static void showToast(Context context, String s) {
        Toast.makeText(context, s, 1000).show();
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @return
     */
    public static Mydialog createDialog(Context context) {

        // Inflated without a parent, then both passed to Mydialog and set as its content view.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_progress, null);
        Mydialog loadMydialog = new Mydialog(context, R.style.CustomProgressDialog, v);

        loadMydialog.setContentView(v);
        // Touches outside do not close this loading dialog; createDialog3 differs only in its
        // layout and in allowing that.
        loadMydialog.setCanceledOnTouchOutside(false);
        return loadMydialog;

    }

    public static Mydialog createDialog2(Context context) {

        View v = LayoutInflater.from(context).inflate(R.layout.layout_progress_photo, null);
        // Saved in a static field so setText can update this dialog's title later; a later
        // createDialog2 call points it at the newer dialog.
        progress_titles = (TextView) v.findViewById(R.id.progress_titles);
        Mydialog loadMydialog = new Mydialog(context, R.style.CustomProgressDialog, v);
        loadMydialog.setContentView(v);
        loadMydialog.setCanceledOnTouchOutside(false);
        return loadMydialog;
    }

    public static Mydialog createDialog3(Context context) {

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_link_im, null);
        Mydialog loadMydialog = new Mydialog(context, R.style.CustomProgressDialog, v);
        loadMydialog.setContentView(v);
        loadMydialog.setCanceledOnTouchOutside(true);
        return loadMydialog;
    }
    public static void setText(String text) {
        // Needs createDialog2 to have run first, otherwise progress_titles is null and this throws
        // NullPointerException; it changes only the latest dialog built by that method.
        progress_titles.setText(text);
    }
    /**
     * 获取MD5密串
     *
     * @param string
     * @return
     */
    public static String getMd5String(String string){
        try {
            // 1 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 2 将消息变成byte数组
            byte[] bytes = string.getBytes("UTF-8");

            // 3 计算后获得字节数组,这就是那128位了
            byte[] digest = md.digest(bytes);

            // 4 把每一个byte做一个与运算 0xff;
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Each byte is masked with 0xFF to drop sign extension and padded to two hex
                // digits: byte 0x0A gives "a", so "0" is prepended to make "0a", while 0xF3 gives
                // "f3" as is. Sixteen digest bytes give a 32-character lowercase string.
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & digest[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & digest[i]));
                }
            }

            // 标准的md5加密后的结果
            return md5StrBuff.toString();

        } catch (Exception e) {
            e.printStackTrace();

            CommonFuction.showLog("getMd5String Error");
            // Any failure, including a null argument, ends here and returns the empty string
            // instead of throwing.
            return "";
        }
    }

    /**
     * 得到自定义的dialog
     */
    public static Dialog createDialog(Activity context, View v, int gravity) {
        // Takes an Activity rather than a Context so the bottom case can measure the screen width.
        Dialog loadMydialog = new Dialog(context, R.style.CustomProgressDialog);
        loadMydialog.setContentView(v);
        Window window = loadMydialog.getWindow();
        window.setGravity(gravity);// 设置显示位置
        // Only bottom placement gets the vertical slide animation and a width equal to the screen
        // width; other gravities keep the style's own size.
        if (gravity == Gravity.BOTTOM) {// 底部显示弹出
            window.setWindowAnimations(R.style.dialog_ytranslate);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWindowSize(context, true);
            window.setAttributes(lp);
        }
        return loadMydialog;

    }

    /**
     * 得到全屏的dialog
     */
    public static Dialog createFullDialog(Activity context, View v, int gravity) {
        Dialog loadMydialog = new Dialog(context, R.style.CustomProgressDialog);
        loadMydialog.setContentView(v);
        Window window = loadMydialog.getWindow();
        window.setGravity(gravity);// 设置显示位置

        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = loadMydialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // Height and width are set to the default display size in pixels, so the dialog covers the
        // whole screen whatever gravity is passed.
        p.height = d.getHeight(); //高度设置为屏幕
        p.width = d.getWidth(); //宽度设置为屏幕
        loadMydialog.getWindow().setAttributes(p); //设置生效
        return loadMydialog;

    }

    /**
     * 得到自定义的dialog
     */
    public static Dialog createDeleteDialog(Activity context, View v, int gravity) {
        // Same steps as createDialog(Activity, View, int): bottom placement gets the slide
        // animation and full screen width.
        Dialog loadMydialog = new Dialog(context, R.style.CustomProgressDialog);
        loadMydialog.setContentView(v);
        Window window = loadMydialog.getWindow();
        window.setGravity(gravity);// 设置显示位置
        if (gravity == Gravity.BOTTOM) {// 底部显示弹出
            window.setWindowAnimations(R.style.dialog_ytranslate);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWindowSize(context, true);
            window.setAttributes(lp);
        }
        return loadMydialog;

    }


    /**
     * 获取程序VersionCode
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // A lookup failure is not caught here; the NameNotFoundException goes to the caller,
        // unlike getVersionName.
        int versionCode = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0).versionCode;
        return versionCode;
    }

    /**
     * 获取版本号名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays the empty string when the package lookup fails.
        return verName;
    }
    /**
     * 点击两次退出
     *
     * @param context
     */
    public static void ExitApp(Activity context) {
        // A second press within 2000 ms exits; otherwise the press only shows the toast and
        // restarts the window. Example: toast at 10000 ms, next press at 11500 ms gives 1500, not
        // over 2000, so the process ends; a press at 12500 ms instead gives 2500 and shows the
        // toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            CommonFuction.showToast(context, "再按一次退出应用");
            exitTime = System.currentTimeMillis();
        } else {
            // Ends the whole process rather than finishing only this activity.
            System.exit(0);
        }
    }

    /**
     * 获取PopupWindow
     * @param v
     * @return
     */
    public static PopupWindow getPopupWindow(View v) {
        PopupWindow popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup take key events such as back. A background drawable is also set,
        // which on older platform versions is what lets a focusable popup close on an outside
        // touch or a back press.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        return popupWindow;
    }

    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            // device_id falls back in order: telephony device id, then the Wi-Fi MAC, then
            // Settings.Secure.ANDROID_ID. The mac key holds the Wi-Fi value either way.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // makes the method return null instead of JSON.
        return null;
    }
    public static void  getUserToke(String userid){
        String Token="";
        // The token is the user id, a dash, then the MD5 hex of the id wrapped around a fixed
        // middle string. For id 42 it starts with "42-" and ends with 32 hex digits; if hashing
        // fails, it ends right after the dash.
        Token=userid+"-"+CommonFuction.getMd5String(userid+"-moli-jdui-"+userid);
        // Stored in a static field, so it is shared app-wide and replaced by each call.
        UserInfo.TOKEN=Token;
    }

    public static int dip2px(Context context,float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 1.5 gives 15.5, cast to 15; at density 2.75 it gives 28.0, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void getUrls(Activity context) {
        // Runs only while DynamicUrl is empty, so URLs already resolved in this process are kept.
        if (Globle.DynamicUrl.equals("")) {
            SharedPreferences sp=CommonFuction.getSharedPreferences();
            Globle.DynamicShareUrl = sp.getString(Globle.SPSHAREURL, "");
            Globle.DynamicUrl = sp.getString(Globle.SPURL, "");

            // When no URL was saved, both URLs take the built-in defaults together, so a saved
            // share URL is replaced as well.
            if (Globle.DynamicUrl.equals("")) {
                Globle.DynamicUrl = Globle.Url;
                Globle.DynamicShareUrl = Globle.shareUrl;
            }
        }
    }
}
