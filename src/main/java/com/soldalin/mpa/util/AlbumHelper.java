/*
 * Queries MediaStore for images whose files still exist, newest modification first. The rows are
 * shaped three ways: a flat list of grid items stamped with a day string, a folder list headed by
 * the app's own folders, and per-directory buckets cached between calls. init must run before any
 * query, since it supplies the content resolver and the context. deleteImage removes both the file
 * and its media row.
 */
package com.soldalin.mpa.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.soldalin.mpa.model.GridItem;
import com.soldalin.mpa.model.ImageBucket;
import com.soldalin.mpa.model.ImageFloderModel;
import com.soldalin.mpa.model.ImageItem;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 读取设备上的图片（MediaStore）：按日期分组的网格、文件夹列表、相册列表，以及删除图片
 */
public class AlbumHelper {
	/**
	 * There is one shared instance, so the context set by init and the cached bucketList are
	 * shared by every caller.
	 */
	private static AlbumHelper instance;
	private Context context;
	private ContentResolver cr;
	private List<ImageBucket> bucketList;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context is kept so the static singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.cr = context.getContentResolver();
	}

	/** 设备上存在的图片，按修改时间从新到旧：{id, 路径, 秒} */
	private List<String[]> queryImages() {
		List<String[]> rows = new ArrayList<String[]>();
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_MODIFIED};
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// query can return null; an empty list is returned in that case.
		if (cursor == null) {
			return rows;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(1);
				// Rows whose file no longer exists are dropped, since media entries can outlive
				// their files.
				if (path != null && new File(path).exists()) {
					rows.add(new String[]{cursor.getString(0), path, cursor.getString(2)});
				}
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			cursor.close();
		}
		return rows;
	}

	/** 按日期分组的本地图片 */
	public List<GridItem> getimageGrid() {
		List<GridItem> list = new ArrayList<GridItem>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		for (String[] row : queryImages()) {
			// DATE_MODIFIED is in seconds, hence the multiplication by 1000. A null value falls
			// back to time 0.
			long seconds = row[2] == null ? 0 : Long.parseLong(row[2]);
			GridItem item = new GridItem(row[1], row[1], format.format(new Date(seconds * 1000)));
			item.imageId = row[0];
			// This equals the item's index in the returned list.
			item.imagePosition = list.size();
			list.add(item);
		}
		return list;
	}

	/** 文件夹列表：先是本应用建的文件夹（SharedPreferencesUtil 中保存），再是有图片的目录 */
	public List<ImageFloderModel> buildImagesList() {
		LinkedHashMap<String, ImageFloderModel> folders = new LinkedHashMap<String, ImageFloderModel>();
		// Folders recorded by the app come first, in their stored order.
		List<String> created = SharedPreferencesUtil.getInstance(context, Config.FolderName).getAllFolderDir(Config.FolderName);
		for (String dir : created) {
			File file = new File(dir);
			// Paths that are not directories, and paths already added under the same absolute
			// path, are skipped.
			if (!file.isDirectory() || folders.containsKey(file.getAbsolutePath())) {
				continue;
			}
			String[] names = file.list(new FilenameFilter() {
				@Override
				public boolean accept(File d, String filename) {
					// The match is case-sensitive, so only lowercase .jpg, .png and .jpeg endings
					// count; for example, "IMG.JPG" is ignored.
					return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
				}
			});
			ImageFloderModel model = new ImageFloderModel();
			model.setDir(file.getAbsolutePath());
			model.setCount(names.length);
			if (names.length > 0) {
				// File.list returns names in no guaranteed order, so the cover is whichever
				// matching file comes first.
				model.setFirstImagePath(file.getAbsolutePath() + "/" + names[0]);
			}
			folders.put(file.getAbsolutePath(), model);
		}
		List<ImageFloderModel> mediaFolders = new ArrayList<ImageFloderModel>();
		LinkedHashMap<String, ImageFloderModel> byDir = new LinkedHashMap<String, ImageFloderModel>();
		for (String[] row : queryImages()) {
			String dir = new File(row[1]).getParentFile().getAbsolutePath();
			// Directories already listed as app folders are skipped, so each directory appears
			// once and app folders keep the count from their own listing.
			if (folders.containsKey(dir)) {
				continue;
			}
			ImageFloderModel model = byDir.get(dir);
			if (model == null) {
				model = new ImageFloderModel();
				model.setDir(dir);
				// Rows come newest first, so the first row seen for a directory makes its newest
				// image the cover.
				model.setFirstImagePath(row[1]);
				byDir.put(dir, model);
				mediaFolders.add(model);
			}
			// For example, three images in one directory give a count of 3, with the newest as
			// cover.
			model.setCount(model.getCount() + 1);
		}
		List<ImageFloderModel> list = new ArrayList<ImageFloderModel>(folders.values());
		list.addAll(mediaFolders);
		return list;
	}

	/** 按目录分的相册；refresh 为 false 时沿用上次的结果 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// The list is built on the first call and rebuilt on refresh. A rebuild creates a new
		// list, so callers holding the old one do not see the change.
		if (refresh || bucketList == null) {
			LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
			for (String[] row : queryImages()) {
				File parent = new File(row[1]).getParentFile();
				ImageBucket bucket = buckets.get(parent.getAbsolutePath());
				if (bucket == null) {
					bucket = new ImageBucket();
					// Buckets are keyed by full path but named by the last segment only, so two
					// directories with the same name give two buckets with equal names.
					bucket.bucketName = parent.getName();
					buckets.put(parent.getAbsolutePath(), bucket);
				}
				bucket.imageList.add(new ImageItem(row[1]));
				bucket.count++;
			}
			bucketList = new ArrayList<ImageBucket>(buckets.values());
		}
		return bucketList;
	}

	/** 删除图片文件及其媒体库记录 */
	public boolean deleteImage(String path) {
		// The media row is deleted whether or not the file deletion succeeded; the returned value
		// reflects only the file.
		boolean deleted = new File(path).delete();
		cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{path});
		return deleted;
	}
}
