/*
 * Feeds a grid of image file names from one directory into a RecyclerView, where slot 0 is a fixed
 * add-photo tile and every other slot loads its file from imageDir through Universal Image Loader.
 * The adapter registers itself with PhotoFloderItemActivity as its cancel-edit and edit-click
 * listener. It reads the activity's static edit_token to decide whether a tap selects a picture or
 * opens it in BrowsePhotoActivity, and a long press switches the activity into edit mode and
 * toggles selection. Selection is kept twice, as full paths in item_selter and as adapter
 * positions in position_selter, and both change together; removeAllSelect and cancelEditClick
 * consume and clear them.
 */
package com.soldalin.mpa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.BrowsePhotoActivity;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.activity.PhotoFloderItemActivity;
import com.soldalin.mpa.model.ImageFloderModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PhotoFloderItemAdapter2 extends
        RecyclerView.Adapter<PhotoFloderItemAdapter2.MyViewHolder> implements PhotoFloderItemActivity.CancelEditInf,PhotoFloderItemActivity.EditClickInf{


    /**
     * Sentinel accepted by add and remove that means the end of the list; it lies below every
     * valid index, which is why the range checks use > LAST_POSITION.
     */
    public final static int LAST_POSITION = -1;
    private static boolean RefreshFlag = true;
    /**
     * After construction this is the caller's own list, not a copy, so appends and removals here
     * change the caller's list too.
     */
    private List<String> imageStrList = new ArrayList<String>();
    /**
     * Sent to MainActivity under the "bitmap" extra when the add tile is tapped.
     */
    private ArrayList<String> addImageList = new ArrayList<String>();
    private final Context context;
    private PhotoFloderItemActivity photoFloderItemActivity;
    private String imageDir;
    private TextView edit_title;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions = null;
    private List<String> item_selter = new ArrayList<String>();				//选中的图片路径的集合
    private List<Integer> position_selter = new ArrayList<Integer>();				//选中的图片的下标的集合
    private HashMap<String, Integer> position_selterH=new HashMap<String, Integer>();
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView grid_item;
        public ImageView iv_select;
        public MyViewHolder(View view) {
            super(view);
            grid_item = (ImageView) view.findViewById(R.id.grid_item);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

    /**
     * Must receive the activity that hosts the grid: it hands this adapter to the activity as its
     * listener and takes the activity's edit title view, which the long-press handler later
     * relabels.
     */
    public PhotoFloderItemAdapter2(Context context,PhotoFloderItemActivity activity, List<String> list, String imageDir) {
        this.context = context;
        this.imageDir = imageDir;
        this.imageStrList = list;
        this.photoFloderItemActivity=activity;
        this.photoFloderItemActivity.getPhotoMakeInf(this);
        this.photoFloderItemActivity.getEditClickInf(this);
        this.edit_title=(TextView)photoFloderItemActivity.getEditTitle();
        mImageLoader = ImageLoader.getInstance();
        // RGB_565 uses two bytes per pixel instead of four for the thumbnails, and memory plus
        // disk caching avoid decoding again on scroll.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.title_shadow).showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.title_shadow).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true).build();

    }

    /**
     * 添加项
     *
     * @param position
     */
    public void add(ImageFloderModel imgFloder, int position) {
        // Resolves -1 to getItemCount(), so with 6 items the insertion is reported at index 6.
        position = position == LAST_POSITION ? getItemCount() : position;
        notifyItemInserted(position);
    }

    /**
     * 移除项
     *
     * @param position
     */
    public void remove(int position) {
        // -1 means the last item when there is one (5 items give 4); any index outside 0..size-1,
        // including -1 on an empty list, is ignored.
        position = position == LAST_POSITION && getItemCount() > 0 ? getItemCount() - 1 : position;
        if (position > LAST_POSITION && position < getItemCount()) {
            notifyItemRemoved(position);

        }
    }

    /**
     * 添加新增的图片到末尾，并通知末尾处插入
     * @param newImgFloderList
     */
    public void addAllNewImg(List<String> newImgFloderList){
        // Each name is appended and announced at its own new last index, so adding 2 names to 10
        // items notifies inserts at 10 and then 11.
        for (String newImgs:newImgFloderList) {
            imageStrList.add(newImgs);
            notifyItemInserted(imageStrList.size() - 1);
        }

    }

    /**
     * Static, so these bounds are shared by every instance; they only hold meaningful values
     * during one removeAllSelect call.
     */
    private static int MAXPosition;
    private static int MIMPosition;

    /**
     * 删除全部选中的项
     */
    public void removeAllSelect() {
        // Needs at least one selected position, since get(0) throws on an empty position_selter.
        // Both bounds start at that entry and the loop widens them.
        MIMPosition=MAXPosition=position_selter.get(0);
        // 从大到小删除，避免前面的删除使后面的下标错位
        Collections.sort(position_selter, Collections.reverseOrder());
        for(int position : position_selter){
            if(position>MAXPosition){
                MAXPosition=position;
            }
            if(position<MIMPosition){
                MIMPosition=position;
            }
            imageStrList.remove(position);
            // The list has already shrunk, so the check below uses <= getItemCount(): removing
            // index 4 from 5 items leaves 4 items and 4 still passes.
            position = position == LAST_POSITION && getItemCount() > 0 ? getItemCount() - 1 : position;
            if (position > LAST_POSITION && position <= getItemCount()) {

                Log.i("removeAllSelect", "++++++++removeAllSelect++" + position);
                notifyItemRemoved(position);
            }
        }
        // Rebinds the span from the lowest to the highest removed index so surviving rows refresh;
        // selections 3, 1 and 5 give a refresh starting at 1 that covers 5 rows.
        notifyItemRangeChanged(MIMPosition, MAXPosition - MIMPosition + 1);
        // Both selection lists are emptied together so paths and positions stay paired.
        item_selter.clear();
        position_selter.clear();
    }

    @Override
    public int getItemCount() {

        return imageStrList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever items before it are removed.
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Selection is keyed by imageDir plus "/" plus the name, the same full path the click
        // handlers store, so a recycled holder shows the right check mark.
        final String item = imageStrList.get(position);
        //获得选中的图片
        if (item_selter.contains(imageDir + "/" + item)) {
            //当前图片已经被选中
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        //这里是用来区分添加照片的位置
        if (holder.getPosition() == 0) {
            holder.grid_item.setImageResource(R.drawable.addphoto);
        } else {
            // FILE.wrap prefixes the local path with the file scheme Universal Image Loader uses
            // to read from disk.
            String imageUrl = ImageDownloader.Scheme.FILE.wrap(imageDir + "/" + item);
            mImageLoader.displayImage(imageUrl,holder.grid_item, mOptions, null);

        }

        // Listeners are set on every bind, so they capture this row's item name, while the
        // position used for selection is read from the holder at click time.
        holder.grid_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("onBindViewHolder", "position+++++" + position);
                Log.i("onBindViewHolder", "holder.getPosition()+++++" + holder.getPosition());
                //第一个位置是添加图片
                if (holder.getPosition() == 0) {
                    Toast.makeText(context, "position == 0", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(photoFloderItemActivity, MainActivity.class);
                    intent.putExtra("second", true);
                    intent.putStringArrayListExtra("bitmap",addImageList);
                    // Request code 100 tells this return apart from the browse launch below, which
                    // uses 1.
                    photoFloderItemActivity.startActivityForResult(intent,100);

                } else {
                    // edit_token is static on the activity and the long-press handler sets it
                    // true; while it is true, taps toggle selection instead of opening the
                    // picture.
                    if (PhotoFloderItemActivity.edit_token) {
                        if (item_selter.contains(imageDir + "/" + item)) {
                            //该图片已经被选中。点击后取消选中
                            item_selter.remove(imageDir + "/" + item);
                            // Integer.valueOf makes List.remove drop the matching value rather
                            // than the element at that index.
                            position_selter.remove(Integer.valueOf(holder.getPosition()));
                            holder.iv_select.setVisibility(View.GONE);

                        } else {
                            //该图片没有被选中
                            item_selter.add(imageDir + "/" + item);
                            position_selter.add(Integer.valueOf(holder.getPosition()));
                            holder.iv_select.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(context, "浏览图片", Toast.LENGTH_SHORT).show();
                        //浏览图片
                        Intent photoIntent = new Intent(context, BrowsePhotoActivity.class);
                        // Current position: rows shifted by a removal above are not rebound.
                        photoIntent.putExtra("position", holder.getPosition());
                        photoIntent.putExtra("FromPhotoActivityDri", imageDir);
                        // The cast requires the list passed to the constructor to be an ArrayList;
                        // any other List type throws ClassCastException here.
                        photoIntent.putStringArrayListExtra("PhotoItemList",(ArrayList<String>) imageStrList);
                        photoFloderItemActivity.startActivityForResult(photoIntent,1);
                    }
                }

            }
        });


        holder.grid_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //进入编辑状态，并切换该图片的选中状态
                edit_title.setText("取消");
                // Edit mode is entered before the add-tile check, so a long press on slot 0 still
                // switches the activity into edit mode and shows its popup.
                PhotoFloderItemActivity.edit_token = true;
                photoFloderItemActivity.showPopupWindow();
                if (holder.getPosition() == 0) {
                    return true; // the add-photo tile is no picture to pick
                }
                if (item_selter.contains(imageDir + "/" + item)) {
                    //该图片已经被选中。点击后取消选中
                    item_selter.remove(imageDir + "/" + item);
                    position_selter.remove(Integer.valueOf(holder.getPosition()));
                    holder.iv_select.setVisibility(View.GONE);

                } else {
                    //该图片没有被选中
                    item_selter.add(imageDir + "/" + item);
                    position_selter.add(Integer.valueOf(holder.getPosition()));
                    holder.iv_select.setVisibility(View.VISIBLE);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 加载item View
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Required by EditClickInf; the argument is ignored.
     */
    @Override
    public void editClick(boolean edit_token) {
    }

    /**
     * Returns the live selection list, not a copy, so the caller sees later changes and can alter
     * it.
     */
    public List<String> getItemSelterList(){
        return item_selter;
    }

    @Override
    public void cancelEditClick() {
        // Paths are cleared first so the rebinds below hide each check mark; for position 3 the
        // call notifies 4 rows starting at 2.
        item_selter.clear();
        for (int position:position_selter) {
            notifyItemRangeChanged(position-1,position+1);
        }
        // Positions are cleared only after the loop, since the loop reads them.
        position_selter.clear();
    }
}
