/*
 * Shows a swipeable set of zoomable photos, one PhotoView per page, each loaded from a local file
 * by Universal Image Loader. A non-empty directory string means the items are file names joined
 * onto that directory; otherwise each item is a GridItem whose own path is used. Tapping any page
 * toggles the hosting activity's back text and root layout through one isTouch flag shared by all
 * pages. Returning POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.soldalin.mpa.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.BrowsePhotoActivity;
import com.soldalin.mpa.model.GridItem;
import com.soldalin.mpa.util.AlbumHelper;
import com.soldalin.mpa.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter<T> extends PagerAdapter {
	
    /**
     * Holds Strings or GridItems; the unchecked casts in instantiateItem only hold if the list
     * type matches the directory field.
     */
    private List<T> mDatas = new ArrayList<T>();
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions = null;
    private static final int CWJ_HEAP_SIZE = 6* 1024* 1024 ;
    private LinearLayout ll_headview;
    private Context context;
    private BitmapCache bitmapCache;
	/**
	 * Null or empty selects the GridItem branch in instantiateItem.
	 */
	private String str_or_gride=null;
	private LinearLayout llroot;
	private TextView tvBack;
	/**
	 * Starts false, so the first tap hides the bar and the second shows it again.
	 */
	private boolean isTouch;
	private Animation title_exity;
	private Animation entry;
	private Animation exity;
	private AlbumHelper helper;
	private String imgPath;
	private int screenWidth;
	private int screenHeight;

	public ImagePagerAdapter(BrowsePhotoActivity browsePhoto,LinearLayout ll_bp_root,List<String> imageList,String photoDir) {
        this.mDatas = (List<T>) imageList;
        initData(browsePhoto,ll_headview,photoDir);
    }
	
	public ImagePagerAdapter(BrowsePhotoActivity browsePhoto,List<GridItem> imageList, LinearLayout ll_headview,String photoDir) {
		this.mDatas = (List<T>) imageList;
		initData(browsePhoto,ll_headview, photoDir);
	}
	
	/**
	 * Must run before any page is built, because the tap listener dereferences tvBack and llroot.
	 * One placeholder drawable is used for loading, empty URI and failure.
	 */
	private void initData(BrowsePhotoActivity browsePhoto,LinearLayout ll_bp_root,String photoDir) {
		context = browsePhoto;
        this.ll_headview = ll_headview;
        str_or_gride = photoDir;
        mImageLoader = ImageLoader.getInstance();
        bitmapCache = new BitmapCache();
		mOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.title_shadow)
        .showImageForEmptyUri(R.drawable.title_shadow)
        .showImageOnFail(R.drawable.title_shadow)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
		helper=AlbumHelper.getHelper();
		tvBack = browsePhoto.getTvBack();
		llroot = browsePhoto.getLlroot();
	}

	@Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is destroyed and recreated on notifyDataSetChanged, so each visible photo
        // reloads; the memory and disk caches keep that reload cheap.
        return POSITION_NONE;
    }

	@Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        
        // With a directory set, items are file names inside it; otherwise they are GridItems
        if((str_or_gride!=null) && (!str_or_gride.equals(""))){
			// For example, directory "/sdcard/DCIM" and item "a.jpg" give "/sdcard/DCIM/a.jpg".
			imgPath = (String) mDatas.get(position);
			imgPath = str_or_gride+"/"+	imgPath ;
		}else{
			imgPath = ((GridItem)mDatas.get(position)).getPath();
		}
		
		final String url = ImageDownloader.Scheme.FILE.wrap(imgPath);
		mImageLoader.displayImage(url, photoView, mOptions,null);		
		
		// The view is added here and returned as the page key, which isViewFromObject then
		// compares by identity.
		container.addView(photoView);
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				
				// Uses the value before the flip below: true shows the bar, false hides it.
				if(isTouch == true){
					tvBack.setVisibility(View.VISIBLE);
					llroot.setVisibility(View.VISIBLE);
				}else{
					tvBack.setVisibility(View.GONE);
					llroot.setVisibility(View.GONE);
				}
				isTouch  = isTouch ?false : true;
			}
		});
        return photoView;
    }
	
    public Object getItem(int position){
		Object o = null;
		// Positions past the end give null; a negative position still reaches List.get and throws.
		if(position<mDatas.size()){
			o = mDatas.get(position);
		}
		return o;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the PhotoView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    
}
