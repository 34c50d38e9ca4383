/*
 * Decodes thumbnails on a two-thread pool and keeps them in an LruCache limited to one eighth of
 * the heap, measured in bytes. Results are delivered on the main thread, but a cache hit calls the
 * callback synchronously on the caller's thread. Each instance has its own pool and cache.
 */
package com.soldalin.mpa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缩略图缓存：在后台线程解码，存入 LRU 缓存，在主线程交给回调
 */
public class BitmapCache {
	private static final int THUMB_SIZE = 256;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * sizeOf returns bytes, so the limit is a byte budget. For example, a 64 MB heap gives an 8 MB
	 * cache.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * 显示缩略图；有 thumbPath 时解码它，否则把原图缩小解码。回调的 params[0] 为 sourcePath
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath, final ImageCallback callback) {
		final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// The key is the path actually decoded, so a file shown once as a thumbnail and once as a
		// source shares one entry.
		Bitmap cached = cache.get(path);
		if (cached != null) {
			callback.imageLoad(iv, cached, sourcePath);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = decode(path);
				if (bmp != null) {
					cache.put(path, bmp);
				}
				// The callback is posted even when decoding failed, so it receives a null bitmap
				// and must check for it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoad(iv, bmp, sourcePath);
					}
				});
			}
		});
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample doubles while halving again would still leave both sides at least 256. For
		// example, 4000x3000 gives 8 (500x375), because 16 would give 250. A file that cannot be
		// read reports no usable size and stays at 1.
		while (opts.outWidth / (sample * 2) >= THUMB_SIZE && opts.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	public void clearCache() {
		cache.evictAll();
	}

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}
}
