/*
 * Lists image folders in a RecyclerView, each row showing the folder's first image as a thumbnail
 * with its name and image count from ImageFloderModel. Tapping a thumbnail opens
 * PhotoFloderItemActivity for that folder with request code 111, so the Context given must be an
 * Activity. add, remove and depotOrderByCount change the backing list and then send the matching
 * RecyclerView notification so rows stay in step with the data.
 */
package com.soldalin.mpa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.PhotoFloderItemActivity;
import com.soldalin.mpa.model.ImageFloderModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoManagerFolderAdapter2 extends
        RecyclerView.Adapter<PhotoManagerFolderAdapter2.MyViewHolder> {


    public final static int LAST_POSITION = -1;
    /**
     * After construction this is the caller's own list, so changes made here are seen by the
     * caller.
     */
    private List<ImageFloderModel> mImageFloders = new ArrayList<ImageFloderModel>();

    private DisplayImageOptions mOptions = null;
    private ImageLoader mImageLoader;
    private final Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView photo_path_tv, photo_count_tv;
        public ImageView photo_floder_img;

        public MyViewHolder(View view) {
            super(view);
            photo_path_tv = (TextView) view.findViewById(R.id.photo_path_tv);
            photo_count_tv = (TextView) view.findViewById(R.id.photo_count_tv);
            photo_floder_img = (ImageView) view.findViewById(R.id.photo_floder_img);
        }
    }

    public PhotoManagerFolderAdapter2(Context mContext, List<ImageFloderModel> mImageFloders) {
        this.mImageFloders = mImageFloders;
        this.context = mContext;
        mImageLoader = ImageLoader.getInstance();
        // No bitmapConfig is set, so the loader's default applies; thumbnails are cached in memory
        // and on disk.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.title_shadow).showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.title_shadow).cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getItemCount() {
        return mImageFloders.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 加载item View
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_floder, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The folder's first image path is wrapped in the file scheme so the loader reads it from
        // local storage.
        String imageUrl = ImageDownloader.Scheme.FILE.wrap(mImageFloders.get(position).getFirstImagePath());
        mImageLoader.displayImage(imageUrl,holder.photo_floder_img, mOptions, null);
        // Appending "" turns the int count into text; passing the bare int to setText would be
        // read as a string resource id.
        holder.photo_path_tv.setText(mImageFloders.get(position).getName()+"");
        holder.photo_count_tv.setText(mImageFloders.get(position).getCount()+"");
        holder.photo_floder_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current adapter position rather than the captured bind
                // position, so a tap after inserts or removals opens the right folder.
                int position = holder.getAdapterPosition();
                Log.i("OnImageFloderClick", "+++++" + position);
                //图片文件夹点击后，跳转到PhotoFloderItemActivity中查看该目录的图片
                Intent intent = new Intent(context, PhotoFloderItemActivity.class);
                // The "ImageFloderModel" extra carries only the directory string, not the model;
                // "FloderPosition" carries the row index.
                intent.putExtra("ImageFloderModel", mImageFloders.get(position).getDir());
                intent.putExtra("FloderPosition",position);
                ((Activity)context).startActivityForResult(intent,111);
            }
        });
    }
    /**
     * 添加项
     *
     * @param position
     */
    public void add(ImageFloderModel imgFloder, int position) {
        // -1 appends: with 4 folders the new one goes to index 4.
        position = position == LAST_POSITION ? getItemCount() : position;
        mImageFloders.add(position, imgFloder);
        notifyItemInserted(position);
    }

    /**
     * 移除项
     *
     * @param position
     */
    public void remove(int position) {
        // -1 picks the last folder when the list is not empty (4 folders give 3); indexes outside
        // 0..size-1 do nothing.
        position = position == LAST_POSITION && getItemCount() > 0 ? getItemCount() - 1 : position;
        if (position > LAST_POSITION && position < getItemCount()) {
            mImageFloders.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 移除路径为 dir 的项
     *
     * @param dir
     */
    public void remove(String dir) {
        for (int i = 0; i < mImageFloders.size(); i++) {
            // Calls equals on each folder's dir, so no model may have a null dir; each match goes
            // through remove(int), which also notifies.
            if (mImageFloders.get(i).getDir().equals(dir)) {
                remove(i);
            }
        }
    }

    /**
     * 用冒泡排序
     * 对图片文件夹按照文件夹中图片的数目进行排序
     * @param TorF true：由少到多，false：由多到少
     */
    public void depotOrderByCount(boolean TorF){
        // Sorts a copy and then refills the original, so the list object shared with the caller is
        // kept.
        ImageFloderModel temp;
        List<ImageFloderModel> mImageFlodersOrder=new ArrayList<ImageFloderModel>();
        mImageFlodersOrder.addAll(mImageFloders);
        for(int i=0; i<mImageFlodersOrder.size(); i++){
            if(TorF){
                //count数由少到多排列
                for(int j=0; j<mImageFlodersOrder.size()-1-i; j++){
                    if(mImageFlodersOrder.get(j).getCount() > mImageFlodersOrder.get(j+1).getCount()){
                        temp = mImageFlodersOrder.get(j);
                        mImageFlodersOrder.set(j, mImageFlodersOrder.get(j+1));
                        mImageFlodersOrder.set(j+1,temp);
                    }
                }
            }else {
                //count数由多到少排列
                for(int j=0; j<mImageFlodersOrder.size()-1-i; j++){
                    // Same pass with the comparison reversed, moving the smallest remaining count
                    // to the end.
                    if(mImageFlodersOrder.get(j).getCount() < mImageFlodersOrder.get(j+1).getCount()){
                        temp = mImageFlodersOrder.get(j);
                        mImageFlodersOrder.set(j, mImageFlodersOrder.get(j+1));
                        mImageFlodersOrder.set(j+1,temp);
                    }
                }
            }
        }
        mImageFloders.clear();
        mImageFloders.addAll(mImageFlodersOrder);
        mImageFlodersOrder.clear();
        // Any row may have moved, so the whole list is rebound.
        notifyDataSetChanged();
    }


}
