/*
 * Lists the photo folders found by AlbumHelper in a grid and lets the user open one to pick
 * images. Tapping a folder copies its images into ShowAllPhoto's static dataList before launching
 * it, so that list is filled before ShowAllPhoto starts. When ShowAllPhoto returns result code 2,
 * the same intent is passed up as this activity's result and the screen closes. Cancel clears
 * Bimp's shared selection instead.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soldalin.mpa.R;
import com.soldalin.mpa.model.ImageBucket;
import com.soldalin.mpa.util.AlbumHelper;
import com.soldalin.mpa.util.Bimp;

import java.util.List;

/**
 * 选图器的文件夹列表：点一个文件夹，打开 ShowAllPhoto 从中选图，选好的图片原样交回调用者
 */
public class ImageFile extends Activity {
	/**
	 * Used both as the request code and as the result code expected back, so any other result
	 * leaves this screen open.
	 */
	private static final int TAKE_PHOTO = 2;
	private List<ImageBucket> buckets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// Loaded once in onCreate. The adapter and the click handler both index this list
		// directly, so grid positions match bucket positions.
		buckets = helper.getImagesBucketList(true);

		findViewById(R.id.imagefile_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling drops whatever was picked into the shared selection before closing.
				Bimp.tempSelectBitmap.clear();
				finish();
			}
		});
		GridView gridView = (GridView) findViewById(R.id.imagefile_grid);
		// Shown in place of the grid when the bucket list is empty.
		gridView.setEmptyView(findViewById(R.id.imagefile_empty));
		gridView.setAdapter(new FolderAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = buckets.get(position);
				// Cleared first so that images from a previously opened folder do not accumulate.
				ShowAllPhoto.dataList.clear();
				ShowAllPhoto.dataList.addAll(bucket.imageList);
				Intent intent = new Intent(ImageFile.this, ShowAllPhoto.class);
				intent.putExtra("folderName", bucket.bucketName);
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 2. A back press from ShowAllPhoto gives RESULT_CANCELED, which keeps
		// the folder list open.
		if (requestCode == TAKE_PHOTO && resultCode == TAKE_PHOTO) {
			setResult(TAKE_PHOTO, data);
			finish();
		}
	}

	private class FolderAdapter extends BaseAdapter {
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.plugin_camera_no_pictures)
				.showImageOnFail(R.drawable.plugin_camera_no_pictures).cacheInMemory(true).build();

		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_folder, parent, false);
			}
			ImageBucket bucket = buckets.get(position);
			((TextView) convertView.findViewById(R.id.folder_name)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.folder_count)).setText(bucket.count + "张");
			ImageView cover = (ImageView) convertView.findViewById(R.id.folder_cover);
			// The folder's first image becomes the cover. The options show a placeholder while it
			// loads or if loading fails.
			if (!bucket.imageList.isEmpty()) {
				ImageLoader.getInstance().displayImage(
						ImageDownloader.Scheme.FILE.wrap(bucket.imageList.get(0).getImagePath()), cover, options);
			}
			return convertView;
		}
	}
}
