/*
 * A progress dialog that starts a file download when shown and follows it through the
 * DownloadingSoftwareUtils singleton. Callers set the URL with one of the setDownloadUrl overloads
 * before show, and show then chooses the startDownload call by type. The inner callback updates
 * the bar and title. On success it calls openDownloadSoftware for type 1 and DownSucessBack
 * otherwise. The back key stops the download; when needUpdate is 2, a stop closes every tracked
 * activity.
 */
package com.soldalin.mpa.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.soldalin.mpa.app.MPAApplication;

public class DownloadingSoftwareDialog extends ProgressBarDialog {

    String mSoftwareUrl = null;
    String fileName = null;
    private int type;

    /**
     * needUpdate decides what a stop does; the title constructor leaves it at 0, so there a stop
     * only shows a toast.
     */
    public DownloadingSoftwareDialog(Activity context, int needUpdate) {
        super(context);
        title = "下载中...";
        setTitle(title);
        this.needUpdate = needUpdate;
    }

    public DownloadingSoftwareDialog(Activity context, String title) {
        super(context);
        this.title = title;
        setTitle(title);
    }
    /**
     * 设置下载地址
     *
     * @param aSoftwareUrl
     * @param fileName     文件名称，有后缀
     */
    public void setDownloadUrl(String aSoftwareUrl, String fileName, DownSucessBack downSucessBack) {
        this.mSoftwareUrl = aSoftwareUrl;
        this.fileName = fileName;
        this.downSucessBack = downSucessBack;
    }

    /**
     * @param aSoftwareUrl
     * @param type
     */
    public void setDownloadUrl(String aSoftwareUrl, int type) {
        // Leaves fileName unchanged; with type 1, show uses the startDownload overload that takes
        // no file name.
        this.mSoftwareUrl = aSoftwareUrl;
        this.type = type;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back while showing stops the download before dismissing and consumes the key, so the
        // default back handling does not run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.isShowing()) {
            this.stopDownload();
            dismiss();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void show() {
        super.show();
        // Without a non-empty URL, no download starts and only a toast is shown, while the dialog
        // stays open.
        if (mSoftwareUrl != null && mSoftwareUrl.length() > 0) {

            // type is 0 unless the two-argument setDownloadUrl set it, so the file-name path is
            // the default.
            if (type == 1) {
                DownloadingSoftwareUtils.getInstance().startDownload(mSoftwareUrl,
                        mDownloadCallBack);
            } else {
                DownloadingSoftwareUtils.getInstance().startDownload(mSoftwareUrl,
                        fileName, mDownloadCallBack);
            }
        } else {
            Toast.makeText(mContext, "没有更新地址，请稍后再试!", 1000).show();
        }
    }

    public void stopDownload() {
        DownloadingSoftwareUtils.getInstance().stopDownload();
    }

    private String title;
    private int needUpdate;
    /**
     * 下载结果回调，或者进度回调的封装，具体方法在自己的代码中实现，
     */
    DownSucessBack downSucessBack;
    DownloadingSoftwareUtils.DownloadCallBack mDownloadCallBack = new DownloadingSoftwareUtils.DownloadCallBack() {

        @Override
        public void ondownstart() {
            setInfo("下载中...", 0);
        }

        @Override
        public void ondownloading(int percent, String tips) {
            setInfo(tips, percent);
            // The title keeps its base text and appends the percent; base 下载中... at 45 gives
            // 下载中...(45%).
            setTitle(title + ("(" + percent + "%)"));
        }

        @Override
        public void ondownsucess() {
            // Type 1 hands the result to openDownloadSoftware; other types call downSucessBack if
            // one was given. Either way the dialog is cancelled afterwards.
            if (type == 1)
                DownloadingSoftwareUtils.getInstance().openDownloadSoftware(getContext());
            else if (downSucessBack != null)
                downSucessBack.sucessBack();
            cancel();
        }

        @Override
        public void ondownfaile() {
            Toast.makeText(mContext, "下载失败,请到微信公众平台下载", 1000).show();
            cancel();

        }

        @Override
        public void ondownstop() {
            // needUpdate 2 makes a stop finish this activity and every unfinished activity in
            // MPAApplication.activities; any other value only shows a toast.
            if (needUpdate != 2)
                Toast.makeText(mContext, "取消下载", 1000).show();
            else{
                CommonFuction.showToast(mContext, "当前版本只能更新后才能使用！");
                mContext.finish();
                for (int i = 0; i < MPAApplication.activities.size(); i++) {// 关掉所有Activity
                    if (!MPAApplication.activities.get(i).isFinishing()) {
                        MPAApplication.activities.get(i).finish();
                    }
                }
            }
            cancel();
        }
    };

    /**
     * Supplied through the three-argument setDownloadUrl and called when a download that is not
     * type 1 succeeds.
     */
    public interface DownSucessBack {
        public void sucessBack();
    }
}
