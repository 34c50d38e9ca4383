/*
 * Copies a file byte for byte and returns whether the copy succeeded. Only when the copy finished
 * without an IOException does it ask the media scanner to index the new file.
 */
package com.soldalin.mpa.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

	/**
	 * 复制图片文件，并让媒体库收录新文件
	 */
	public static boolean copyFile(Context context, String srcPath, String destPath) {
		try {
			InputStream in = new FileInputStream(srcPath);
			OutputStream out = new FileOutputStream(destPath);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Stops at end of stream, where read returns -1.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		MediaScannerConnection.scanFile(context, new String[]{destPath}, null, null);
		return true;
	}
}
