/*
 * Backs MediaStore in Robolectric tests with a ContentProvider over an in-memory SQLite images
 * table, registered under MediaStore.AUTHORITY. install must run before image, because image
 * inserts its row through the application's ContentResolver. image writes an 8x8 PNG under
 * external storage and records its path and modification time.
 */
package com.soldalin.mpa;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The host's media store for tests: an in-memory images table behind the "media" authority, and image files put into it. */
public final class Media {
	private Media() {
	}

	/**
	 * Every call ignores the Uri, so any content Uri under the authority reads and writes the same
	 * images table.
	 */
	public static class Provider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives a database held only in memory, so each created provider starts
			// empty.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, date_modified INTEGER, mime_type TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the given Uri with the new row's _id appended; row 3 on the external images
			// Uri ends in /3.
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("images", selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update("images", values, selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** Mounts external storage and registers the media store. */
	public static void install() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
	}

	/** Writes a small image at external storage + relPath and adds its row, dated daySeconds. */
	public static String image(String relPath, long daySeconds) {
		File f = new File(Environment.getExternalStorageDirectory(), relPath);
		// Creates missing folders, such as DCIM/Camera, before writing.
		f.getParentFile().mkdirs();
		try {
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
		// Seconds since the epoch, as DATE_MODIFIED holds; StartApp dates older images by
		// subtracting 86400 per day. mime_type is left null.
		v.put(MediaStore.Images.Media.DATE_MODIFIED, daySeconds);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return f.getAbsolutePath();
	}
}
