/*
 * Downloads an installer over HTTP on a background thread into Globle.CARDFILEDIR, and reports
 * start, progress, success, failure or stop through DownloadCallBack. Progress, success and
 * failure reach the main thread through a main-looper Handler. The volatile task field marks the
 * one live download: startDownload replaces it and stopDownload clears it. The worker loop and
 * post both compare against it, so a replaced or stopped thread ends quietly and its queued
 * messages are dropped.
 */
package com.soldalin.mpa.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.soldalin.mpa.app.Globle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：后台线程下载，回调在主线程
 */
public class DownloadingSoftwareUtils {

	private static DownloadingSoftwareUtils instance;
	private Handler handler = new Handler(Looper.getMainLooper());
	private DownloadCallBack callBack;
	private volatile Thread task;
	private File file;

	public static synchronized DownloadingSoftwareUtils getInstance() {
		if (instance == null) {
			instance = new DownloadingSoftwareUtils();
		}
		return instance;
	}

	public void startDownload(String url, DownloadCallBack callBack) {
		String name = Uri.parse(url).getLastPathSegment();
		// A URL whose path ends in /v2.apk saves as v2.apk; a missing or empty last segment falls
		// back to update.apk.
		startDownload(url, name == null || name.equals("") ? "update.apk" : name, callBack);
	}

	public void startDownload(final String url, String fileName, final DownloadCallBack callBack) {
		// This runs before callBack is replaced, so a download that is still running sends
		// ondownstop to its old callback.
		stopDownload();
		File dir = new File(Globle.CARDFILEDIR);
		dir.mkdirs();
		final File target = new File(dir, fileName);
		this.callBack = callBack;
		callBack.ondownstart();
		task = new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(Globle.TimteOut);
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(target);
					byte[] buf = new byte[8192];
					int read, done = 0, shown = -1;
					// Checking task == this on each chunk lets stopDownload or a newer start end
					// this thread after at most one more 8 KB write.
					while ((read = in.read(buf)) != -1 && task == this) {
						out.write(buf, 0, read);
						done += read;
						// Multiplying as long avoids int overflow: 5,000,000 of 20,000,000 bytes
						// gives 25. An unknown length (-1) keeps the percent at 0.
						int percent = total > 0 ? (int) (done * 100L / total) : 0;
						if (percent != shown) {
							shown = percent;
							// Posts only when the whole percent changes, so there are at most 101
							// progress messages; 5,000,000 of 20,000,000 bytes shows
							// "4.77M/19.07M".
							post(this, 1, percent, String.format("%.2fM/%.2fM", done / 1048576f, Math.max(total, done) / 1048576f));
						}
					}
					out.close();
					in.close();
					ok = task == this;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ok) {
					file = target;
				}
				post(this, ok ? 2 : 3, 0, null);
			}
		};
		task.start();
	}

	private void post(final Thread from, final int what, final int percent, final String tips) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Drops messages from a stopped or replaced thread, so a stopped download never
				// also reports failure.
				if (task != from) {
					return;
				}
				if (what == 1) {
					callBack.ondownloading(percent, tips);
					return;
				}
				task = null;
				if (what == 2) {
					callBack.ondownsucess();
				} else {
					callBack.ondownfaile();
				}
			}
		});
	}

	/**
	 * 停止正在进行的下载
	 */
	public void stopDownload() {
		if (task != null) {
			task = null;
			callBack.ondownstop();
		}
	}

	/**
	 * 把下载好的安装包交给系统安装
	 */
	public void openDownloadSoftware(Context context) {
		// Until a download has succeeded, this returns without starting anything.
		if (file == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public interface DownloadCallBack {
		void ondownstart();

		void ondownloading(int percent, String tips);

		void ondownsucess();

		void ondownfaile();

		void ondownstop();
	}
}
