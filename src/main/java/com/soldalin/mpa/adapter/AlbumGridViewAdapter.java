/*
 * Backs the image picker grid: each cell shows a thumbnail from this adapter's own BitmapCache and
 * a toggle, whose checked state and check mark follow whether the item is in selectedDataList. The
 * adapter never changes selectedDataList itself. A toggle click passes the position, the new
 * checked state and the check-mark button to the registered OnItemClickListener, which updates the
 * selection. The image path is stored as the ImageView tag so that a bitmap that arrives late can
 * be matched against the item the cell shows now.
 */
package com.soldalin.mpa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.soldalin.mpa.R;
import com.soldalin.mpa.model.ImageItem;
import com.soldalin.mpa.util.BitmapCache;

import java.util.ArrayList;

/**
 * 选图器的图片网格：每格一张缩略图，点击切换选中，选中时显示勾选标记
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageItem> dataList;
	/**
	 * This list is shared with the caller and read with contains. ImageItem does not override
	 * equals, so membership is decided by object identity.
	 */
	private ArrayList<ImageItem> selectedDataList;
	private BitmapCache cache = new BitmapCache();
	private OnItemClickListener mOnItemClickListener;

	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			// A recycled cell can receive a bitmap decoded for its previous item. The bitmap is
			// applied only when params[0], the source path that displayBmp passes back, still
			// equals the view's tag, so the wrong picture is never shown.
			if (imageView != null && bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		Button choosetoggle;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			viewHolder.choosetoggle = (Button) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		// The tag must be set before displayBmp, because a cached bitmap is delivered
		// synchronously and checked against this tag.
		viewHolder.imageView.setTag(item.getImagePath());
		// The placeholder resets a recycled cell so it does not show its old picture until
		// decoding finishes.
		viewHolder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
		cache.displayBmp(viewHolder.imageView, item.getThumbnailPath(), item.getImagePath(), callback);
		boolean selected = selectedDataList.contains(item);
		viewHolder.toggleButton.setChecked(selected);
		viewHolder.choosetoggle.setVisibility(selected ? View.VISIBLE : View.GONE);
		// A new listener is set on each bind so the captured position matches the recycled cell's
		// current item. isChecked is read after ToggleButton has already flipped its own state on
		// click.
		viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(viewHolder.toggleButton, position,
							viewHolder.toggleButton.isChecked(), viewHolder.choosetoggle);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
	}
}
