/*
 * Backs a sticky-header photo grid: each GridItem is one cell, cells are grouped under headers by
 * their section value, and each header shows the items' time text with a pick icon that selects or
 * clears that whole date. Selection mode is global state in MPAApplication (isDbClick, flag,
 * isSkip, isSecond), read and written by the cell, header and edit-button handlers. The caller's
 * selectList is changed in place as cells and headers are picked. The edit button toggles that
 * mode or opens a menu, depending on the selected page. tvMake uploads the selection, and the
 * share icons send it through OnekeyShare.
 */
package com.soldalin.mpa.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.ShareContentCustomizeDemo;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.BrowsePhotoActivity;
import com.soldalin.mpa.activity.LocalPhotosFragment;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.logic.MianLogic;
import com.soldalin.mpa.logic.PhotoManagerPageChangeListener;
import com.soldalin.mpa.logic.PhotoManagerPageChangeListener.OnPageSelectedListener;
import com.soldalin.mpa.model.GridItem;
import com.soldalin.mpa.util.BitmapCache2;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Config;
import com.soldalin.mpa.util.FileUtil;
import com.soldalin.mpa.views.Mydialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the grid's data and header adapter, as the click target for the share dialog's icons,
 * and as the page-selection listener that switches the edit button's role between the photo page
 * and the others.
 */
public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, OnClickListener,OnPageSelectedListener{
	private final static String TAG = StickyGridAdapter.class.getSimpleName(); 
	
    /**
     * Shown items, read live by getCount and getItem. On each item, isPick 0 means picked and
     * draws the overlay; 1 means unpicked.
     */
    private List<GridItem> list;
    /**
     * Owned by the caller and mutated here, never replaced, so the caller sees every pick, unpick
     * and clear.
     */
    private List<GridItem> selectList;
    private LayoutInflater mInflater;
    private GridView mGridView;
    private Point mPoint = new Point(0, 0);
    private BitmapCache2 cache;
    private MianLogic logic;
    
    /**
     * Keyed by an item's time string; true means every item of that date is picked. A missing key
     * is read as false by the header code.
     */
    private Map<String, Boolean> dateMap = new HashMap<String, Boolean>();
	private Context context;
	private ListPopupWindow mListPopupWindow;
	private TextView edit;
	private TextView title;
	private TextView tvDelete;
	private RadioGroup radioGroup;
	private RadioButton radioButtonMyPhotos;
	private TextView tvMake;
	private TextView tvShare;
	private TextView tvConfirm;

	private Dialog dialogshare;
	
	private LocalPhotosFragment localPhotosFragment;
	private View fragment_localphoto;
	private EditText dlg_edit;
	private Button dlg_affirm;
	private View viewShare;
	/**
	 * Static, so it is shared by every adapter instance. True while page 0 is selected; the edit
	 * button then toggles selection mode, and otherwise it opens the folder menu.
	 */
	public static boolean photo_or_depot_edit = true;
	private Button dlg_cancel;
	private View dlg_creat_folder;
	private AlertDialog creatFolderDialog;
	private LinearLayout titleRadioGroup;
	/**
	 * Page 0 shows the bottom bar and turns the edit button into a selection toggle. When
	 * Config.FromLocalPhotoFlag is set, the bars stay hidden unless a selection is already active
	 * (MPAApplication.flag). Any other page hides the bar and resets the edit label.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position==0) {
			MainActivity.photo_or_depot = false;
			photo_or_depot_edit=true;
			((MainActivity) StickyGridAdapter.this.context).getRelativeLayout().setVisibility(View.VISIBLE);
			if (!Config.FromLocalPhotoFlag) {
				edit.setText("取消");
			}else {
				((MainActivity) StickyGridAdapter.this.context).getRelativeLayout().setVisibility(View.GONE);
				((MainActivity)StickyGridAdapter.this.context).getMusicLinearLayout().setVisibility(View.GONE);
				tvConfirm.setVisibility(View.GONE);
				if (MPAApplication.flag) {
					((MainActivity) StickyGridAdapter.this.context).getRelativeLayout().setVisibility(View.VISIBLE);
					titleRadioGroup.setVisibility(View.VISIBLE);
					edit.setText("取消");
				}
			}
		}else {
			photo_or_depot_edit=false;
			((MainActivity) StickyGridAdapter.this.context).getRelativeLayout().setVisibility(View.GONE);
			edit.setText("编辑");
		}
		
	}
	
    /**
     * Registers itself for page changes before any field is set, so a page event delivered during
     * registration would see null views. context must be a MainActivity, because initView casts
     * it.
     */
    public StickyGridAdapter(PhotoManagerPageChangeListener pageChangeListener,Context context, List<GridItem> list,GridView mGridView ,List<GridItem> selectList) {
    	pageChangeListener.OnPageSelectedListener(this);
		this.context = context; 
        this.list = list;
        this.selectList = selectList;
        this.mInflater = LayoutInflater.from(context);
        this.mGridView = mGridView;
        cache = new BitmapCache2();
        // initView must come first: it creates the share icons that initListener attaches to, and
        // the edit view that the popup anchors on.
        initView();
        initListener();
        ShareSDK.initSDK(context);
    }
    
    /**
     * Every share icon, including the cancel icon, is routed to this class's onClick(View), which
     * dispatches on the view id.
     */
    private void initListener() {
    	imageViewCopy.setOnClickListener(this);
    	imageViewFriendsZone.setOnClickListener(this);
    	imageViewQQ.setOnClickListener(this);
    	imageViewQQzone.setOnClickListener(this);
    	imageViewSina.setOnClickListener(this);
    	imageViewWXFriends.setOnClickListener(this);
    	imageViewShareCancel.setOnClickListener(this);
	}
    private ImageView imageViewWXFriends;
	private ImageView imageViewSina;
	private ImageView imageViewQQzone;
	private ImageView imageViewQQ;
	private ImageView imageViewFriendsZone;
	private ImageView imageViewCopy;
	private ImageView imageViewShareCancel;
	/**
	 * Borrows bars, buttons and the fragment's edit and title views from MainActivity, and
	 * inflates the share layout into a dialog pinned to the bottom.
	 */
	private void initView() {
		radioGroup = ((MainActivity)context).getRadioGroup();
		titleRadioGroup = ((MainActivity)context).getTitleLinearLayout();
		radioButtonMyPhotos = ((MainActivity)context).getRadioButton();
		localPhotosFragment = ((MainActivity)context).getLocalPhotosFragment();
		tvDelete = ((MainActivity)context).getTvDelete();
		tvMake = ((MainActivity)context).getTvMake();
		tvShare = ((MainActivity)context).getTvShare();
		tvConfirm = ((MainActivity)context).getTvConfirm();
		logic = new MianLogic((Activity) context, radioButtonMyPhotos);
		edit = localPhotosFragment.getEdit();
		title = localPhotosFragment.getTitle();
		viewShare = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
		dialogshare = CommonFuction.createDialog((MainActivity)context, viewShare, Gravity.BOTTOM);
		imageViewCopy = (ImageView) viewShare.findViewById(R.id.share_copy);
		imageViewFriendsZone = (ImageView) viewShare.findViewById(R.id.share_wxfrendszone);
		imageViewQQ = (ImageView) viewShare.findViewById(R.id.share_qqfrieds);
		imageViewQQzone = (ImageView) viewShare.findViewById(R.id.share_qqzone);
		imageViewSina = (ImageView) viewShare.findViewById(R.id.share_sina);
		imageViewShareCancel = (ImageView) viewShare.findViewById(R.id.share_cancel);
		imageViewWXFriends = (ImageView) viewShare.findViewById(R.id.share_wxfriens);
		LinearLayout ll_copy = (LinearLayout) viewShare.findViewById(R.id.ll_share_copy);
		// The copy entry's row is only made invisible, so it still takes its space in the share
		// layout.
		ll_copy.setVisibility(View.INVISIBLE);
		initPopupWindow();
	}
	private PopupWindow dlg_order_folder;
	
	/**
	 * popuStrLists is declared further down, but its field initializer runs before the constructor
	 * body, so it is non-null here.
	 */
	private void initPopupWindow(){
		popuStrLists.add("图库管理");
		popuStrLists.add("新建相册");
		popuStrLists.add("私密相册");
		
		mListPopupWindow = new ListPopupWindow(context);
		mListPopupWindow.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, popuStrLists));
		// Width is a raw pixel count, not converted from dp.
		mListPopupWindow.setWidth(300);
		mListPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mListPopupWindow.setAnchorView(edit);
		mListPopupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
		mListPopupWindow.setModal(true);
		
		mListPopupWindow.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The menu is dismissed first. Position 0 opens the ordering sheet, 1 opens the
				// new-folder dialog, and 2 falls through to default with no action.
				mListPopupWindow.dismiss();
				switch (position) {
				case 0:{
					View view_order_folder =  LayoutInflater.from(context).inflate(R.layout.dlg_order_folder, null);
					// A new sheet is inflated on each selection. It is given a transparent
					// background drawable so that touches outside it can dismiss it.
					dlg_order_folder = new PopupWindow(view_order_folder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
			    	dlg_order_folder.setAnimationStyle(R.style.anim_popup_dir);
					dlg_order_folder.setBackgroundDrawable(new ColorDrawable(0));
					dlg_order_folder.setOutsideTouchable(true);
					dlg_order_folder.setFocusable(true);
					dlg_order_folder.showAtLocation(edit, Gravity.BOTTOM, 0, 0);
					
					TextView depot_order_up = (TextView) view_order_folder.findViewById(R.id.depot_order_up);
					TextView depot_order_down = (TextView) view_order_folder.findViewById(R.id.depot_order_down);
					
					depot_order_up.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Passes true from the up entry and false from the down entry, then
							// closes the sheet.
							localPhotosFragment.notifyDepotOrderByCount(true);
							dlg_order_folder.dismiss();
						}
					});
					depot_order_down.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							localPhotosFragment.notifyDepotOrderByCount(false);
							dlg_order_folder.dismiss();
						}
					});
					
				
				break; }
				case 1:
					// Re-inflates the dialog view each time, because a view already attached to an
					// earlier dialog cannot be given a second parent. It must run before the
					// builder reads dlg_creat_folder.
					initDlgCreatFolder();
					creatFolderDialog = new AlertDialog.Builder(context).setView(dlg_creat_folder).show();
					break;
				default:
					break;
				}
			}
		});
		
	}

	/**
	 * The cancel and confirm buttons close over creatFolderDialog, which is assigned after this
	 * method returns, once show() has run.
	 */
	private void initDlgCreatFolder() {
		dlg_creat_folder = LayoutInflater.from(context).inflate(R.layout.dlg_creat_folder, null);
		dlg_edit = (EditText) dlg_creat_folder.findViewById(R.id.dlg_creat_folder_et);
		dlg_cancel = (Button) dlg_creat_folder.findViewById(R.id.dlg_creat_folder_cancel);
		dlg_affirm = (Button) dlg_creat_folder.findViewById(R.id.dlg_creat_folder_affirm);
		
		dlg_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				creatFolderDialog.dismiss(); 
			}
		});
		dlg_affirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Concatenating with an empty literal turns the EditText's content into a String.
				String fileName = "" + dlg_edit.getText();
				// An empty name shows a toast and leaves the dialog open so the user can type
				// again.
				if (fileName == null || fileName.equals("") ) {
					Toast.makeText(context, "文件夹命名不能为空", Toast.LENGTH_SHORT).show();
				}else {
					String imgSaveFile = FileUtil.createSDCardDirFile(context, fileName);
					// The fragment is told about the folder only when a path comes back; the
					// dialog closes whether or not creation succeeded.
					if (imgSaveFile != null) {
						localPhotosFragment.notifyFolderAdapter(imgSaveFile);
					}
					creatFolderDialog.dismiss(); 
				}
			}
		});
	}
	
	@Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

	public BitmapCache2 getBitmapFromLruCache(){
		return cache;
	}
	/**
	 * A recycled cell may be rebound before an older load finishes. Only a bitmap whose path,
	 * passed as params[0], equals the view's current tag is applied. Example: a cell moves from
	 * position 3 to 40, its tag becomes 40's path, and 3's late bitmap is ignored.
	 */
	BitmapCache2.ImageCallback callback = new BitmapCache2.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			if (imageView == null || bitmap == null) {
				return;
			}
			String url = (String) params[0];
			if (url != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
       // Reads the display width on every call, so the cell height follows rotation.
       int screenWidth  = ((MainActivity) context).getWindowManager().getDefaultDisplay().getWidth();  
    	
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.grid_item, parent, false);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.grid_item);
            holder.selected = (ImageView) convertView.findViewById(R.id.iv_select);
            ViewGroup.LayoutParams para = holder.mImageView.getLayoutParams();
            // Cell height is a quarter of the screen width; a 1080 px display gives 270 px. It is
            // set only when a cell is inflated, and recycled cells keep it.
            para.height = screenWidth/4;
            convertView.setTag(holder);
           
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.size() == 0) {
        	convertView = new View(context);
    	}else {
    		Log.i(TAG, "getVIew"+position);
    		// The pick overlay is drawn only while selection mode is on. Leaving the mode and
    		// notifying therefore hides every mark, even if isPick is still 0.
    		if (list.get(position).isPick==0 && MPAApplication.isDbClick) {
    			holder.selected.setVisibility(View.VISIBLE);
    			holder.selected.setImageResource(R.drawable.select);
    			holder.mImageView.setColorFilter(Color.parseColor("#55000000"));
			}else {
				holder.selected.setVisibility(View.GONE);
				holder.mImageView.clearColorFilter();
			}
    		
            String imagePath = list.get(position).getPath();
            String thumbnailPath = list.get(position).getThumbnailPath();
            
            // The tag must be set before displayBmp, because the callback compares against it.
            holder.mImageView.setTag(imagePath);
            cache.displayBmp(holder.mImageView, thumbnailPath, imagePath, callback);
    		
            // Holding a cell while not in select mode enters it. Every item is reset to unpicked,
            // the selection is cleared, and then the pressed item is picked. That long press is
            // consumed, so the click does not also fire on release and unpick the item.
            holder.mImageView.setOnLongClickListener(new OnLongClickListener() {
				
 				@Override
				public boolean onLongClick(View v) {
 					((MainActivity)context).getRelativeLayout().setVisibility(View.VISIBLE);
					if (!MPAApplication.isDbClick) {
						
						selectList.clear();
						MPAApplication.isDbClick = true;
						MPAApplication.flag = true;
				        MPAApplication.isSkip = false;
				        MPAApplication.photoCount = 0;
				        radioGroup.setVisibility(View.GONE);
						titleRadioGroup.setVisibility(View.VISIBLE);
						for (GridItem gridItem : list) {
							gridItem.isPick = 1;
							gridItem.isSelected = true;
						}
						tvDelete.setVisibility(View.VISIBLE);
						if (list.get(position).getPath().endsWith(".gif") || list.get(position).getPath().endsWith(".GIF")) {
							CommonFuction.showToast(context, "暂不支持gif！");
							return false;
						}
						selectList.add(list.get(position));
						list.get(position).isPick = 0;
						list.get(position).isSelected = true;
							holder.selected.setImageResource(R.drawable.select);
							notifyDataSetChanged();
							edit.setText("取消");
							title.setText("照片("+selectList.size()+")");
							// A date counts as fully picked when no item with the same time still
							// has isPick 1. For example, with three photos on one date, picking
							// the last one leaves none unpicked, so that date's header turns to
							// the picked icon.
							boolean isAllPick = true;
							for (GridItem gridItem : list) {
								if (gridItem.getTime().equals(list.get(position).getTime()) && gridItem.isPick == 1) {
									isAllPick = false;
								}
							}
							if (isAllPick) {
								dateMap.put(list.get(position).getTime(), true);
								notifyDataSetChanged();
							}
							return true;
						}
					
					// When selection mode is already on, the long press is not consumed, so the
					// release also delivers a click that toggles the item through the handler
					// below.
					return false;
					}

 				
			});

             // In selection mode a tap toggles the item, refusing GIF paths by either extension.
             // Outside it, a tap opens the viewer with request code 1.
             holder.mImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MPAApplication.isDbClick) {
						System.out.println("_____111111");
						if (list.get(position).getPath().endsWith(".gif") || list.get(position).getPath().endsWith(".GIF")) {
							CommonFuction.showToast(context, "暂不支持gif！");
						}else {
							if (!selectList.contains(list.get(position))) {
								System.out.println("_____222222");
								selectList.add(list.get(position));
								// In the single-pick flow the item is appended and then removed
								// again once the list holds more than one, so at most one image
								// can be chosen.
								if (MPAApplication.isEmployToLocal) {
									tvConfirm.setVisibility(View.VISIBLE);
									if (selectList.size() > 1) {
										selectList.remove(selectList.size()-1);
										Toast.makeText(context, "最多只能选择一张图片", Toast.LENGTH_SHORT).show();
										return;
									}
								}
								holder.mImageView.setColorFilter(Color.parseColor("#55000000")); 
									list.get(position).isPick = 0;
									holder.selected.setVisibility(View.VISIBLE);
									holder.selected.setImageResource(R.drawable.select);
									// isSecond marks a flow with a confirm button that mirrors the
									// selected count.
									if (MPAApplication.isSecond) {
										tvConfirm.setText("确定("+selectList.size()+")");
									}
								title.setText("照片("+selectList.size()+")");
								boolean isAllPick = true;
								for (GridItem gridItem : list) {
									if (gridItem.getTime().equals(list.get(position).getTime()) && gridItem.isPick == 1) {
										isAllPick = false;
									}
								}
								if (isAllPick) {
									dateMap.put(list.get(position).getTime(), true);
									notifyDataSetChanged();
								}
								
							}else {
								System.out.println("_____333333");
								MPAApplication.flag = true;
								selectList.remove(list.get(position));

								holder.mImageView.clearColorFilter();
									list.get(position).isPick = 1;
									holder.selected.setVisibility(View.GONE);
									
									if (MPAApplication.isSecond) {
										tvConfirm.setText("确定("+selectList.size()+")");
									}
								
								// Unpicking any item breaks its date's complete set, so that
								// header is cleared without rescanning the group.
								dateMap.put(list.get(position).getTime(),false);
								notifyDataSetChanged();
							}
							title.setText("照片("+selectList.size()+")");
						}
						return;
					}
					//如果不是编辑状态，跳转到播放界面
					System.out.println("_____44444");
					// Drops the tapped item from the selection before opening the viewer, which
					// receives the item's imagePosition and path.
					selectList.remove(list.get(position));
					Intent intent = new Intent(context, BrowsePhotoActivity.class);
					intent.putExtra("position",list.get(position).imagePosition);
					intent.putExtra("imagePath",list.get(position).getPath());
					 ((Activity)context).startActivityForResult(intent, 1);
				}
			});
             
              // Reassigned on every getView call. The last bound cell's listener wins, and its
              // captured position only supplies the date key written to dateMap.
              edit.setOnClickListener(new OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					Log.i("editClick", "+++photo_or_depot+++"+MainActivity.photo_or_depot +"++++"+StickyGridAdapter.photo_or_depot_edit);
  					// When MainActivity reports the depot page, the flags are cleared, forcing
  					// this tap into the menu branch.
  					if (MainActivity.photo_or_depot) {
						photo_or_depot_edit = false;
						MainActivity.photo_or_depot = false;
					}
  					// Branch order: a pending return from playback swaps the frame and content
  					// layouts back, resets everything, and stops. Otherwise the tap enters
  					// selection mode when it is off. When it is on, it finishes the activity
  					// (isSecond), leaves the mode (no skip), or jumps to the my-photos fragment
  					// (isSkip).
  					if (photo_or_depot_edit) {
  						if (Config.FromPlayPhotoFlag) {
							((MainActivity) context).getFrameLinearLayout().setVisibility(View.VISIBLE);
							((MainActivity) context).getContentLinearLayout().setVisibility(View.GONE);
							for (GridItem gridItem : list) {
								gridItem.isPick = 1;
								gridItem.isSelected = false;
							}
							MPAApplication.isSecond = false;
							MPAApplication.isSkip = false;
							MPAApplication.isDbClick = false;
							MPAApplication.flag = false; 
							Config.FromPlayPhotoFlag = false;
							selectList.clear();
  							return;
  						}
  						if (!MPAApplication.isDbClick) {
  							
							System.out.println("++++编辑4");
							Log.i("isSkip", "++++++ ++编辑4");
							// Every item is unpicked and the selection cleared before the mode
							// starts, so a new session starts empty.
							dateMap.put(list.get(position).getTime(), false);
							for (GridItem gridItem : list) {
								gridItem.isPick = 1;
								gridItem.isSelected = false;
							}
							((MainActivity)context).getRelativeLayout().setVisibility(View.VISIBLE);
							edit.setText("取消");
							title.setText("照片("+selectList.size()+")");
							radioGroup.setVisibility(View.GONE);
							titleRadioGroup.setVisibility(View.VISIBLE);
							MPAApplication.isDbClick = true;
							// flag is flipped rather than set, so its value after this tap depends
							// on its value before it.
							MPAApplication.flag = MPAApplication.flag?false:true;
							selectList.clear();
							tvDelete.setVisibility(View.VISIBLE);
						}else {
							if (MPAApplication.isSecond) {
								((MainActivity) context).finish();
								for (GridItem gridItem : list) {
									gridItem.isPick = 1;
									gridItem.isSelected = false;
									dateMap.put(gridItem.getTime(), false);
								}
								MPAApplication.isSkip = false;
								MPAApplication.isDbClick = false;
								MPAApplication.flag = MPAApplication.flag?false:true;
								MPAApplication.isSecond = false;
								System.out.println("++++编辑");
								notifyDataSetChanged();
								((MainActivity)context).getRadioGroup().setVisibility(View.GONE);
								((MainActivity)context).getRelativeLayout().setVisibility(View.GONE);
							}else {
								if (!MPAApplication.isSkip) {
									Log.i("isSkip", "++++++no++isSkip");
									for (GridItem gridItem : list) {
										gridItem.isPick = 1;
										gridItem.isSelected = false;
										dateMap.put(gridItem.getTime(), false);
									}
									// Restores the bottom radio bar and hides the title group, so
									// the page returns to its browsing layout.
									radioGroup.setVisibility(View.VISIBLE);
									titleRadioGroup.setVisibility(View.GONE);
									MPAApplication.isSkip = false;
									MPAApplication.isDbClick = false;
									MPAApplication.flag = MPAApplication.flag?false:true;
									System.out.println("++++编辑3");
									edit.setText("编辑");
									title.setText("照片");
									notifyDataSetChanged();
									selectList.clear();
									((MainActivity)context).getRadioGroup().setVisibility(View.GONE);
									((MainActivity)context).getRelativeLayout().setVisibility(View.GONE);
									
								}else {
									Log.i("isSkip", "++++++isSkip");
									((MainActivity)context).showMyPhotosFragment();
									((MainActivity)context).getRadioGroup().setVisibility(View.GONE);
									((MainActivity)context).getMusicLinearLayout().setVisibility(View.VISIBLE);
									dateMap.put(list.get(position).getTime(), false);
									titleRadioGroup.setVisibility(View.GONE);
									System.out.println("++++编辑2");
									MPAApplication.isSkip = false;
									MPAApplication.isDbClick = false;
									MPAApplication.flag = MPAApplication.flag?false:true;
									edit.setText("编辑");
									title.setText("照片");
									selectList.clear();
								}
								
							}
							
						}
  						// Refreshes cells and headers for every branch that did not return early.
  						notifyDataSetChanged();
  					}else {
  						
  						Toast.makeText(context, "tututut", Toast.LENGTH_LONG).show();
  						mListPopupWindow.show();
  					}

  					}
              	});
                     
				tvMake.setOnClickListener(new OnClickListener() {
    				private ArrayList<String> mlist;
    				private Mydialog dialogProgress;

    				@Override
    				public void onClick(View v) {
    					mlist = new ArrayList<String>();
    					mlist.clear();
    					for (int i = 0; i < selectList.size(); i++) {
    						if (!selectList.get(i).getPath().startsWith("sdcard")) {
    							mlist.add("sdcard://"+selectList.get(i).getPath());
    		    				}else {
    		    					mlist.add(selectList.get(i).getPath());
    		    				}
    					}
    					// With at least one image, it starts the upload with a progress dialog,
    					// switches to the my-photos page, unpicks every item and clears the
    					// selection. With none, it only shows a toast.
    					if (mlist.size() > 0) {
    						 dialogProgress = CommonFuction.createDialog(context);
    						logic.upLoadPic(mlist, dialogProgress);
    						((MainActivity)context).showMyPhotosFragment();
    		    			radioGroup.setVisibility(View.INVISIBLE);
    			    		for (GridItem imageItem : list) {
    			    			imageItem.isPick = 1;
    						}
    			    		radioButtonMyPhotos.setChecked(true);
    					    MPAApplication.flag = false;
    					    edit.setText("编辑");
    					    selectList.clear();
							}else {
								Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show();
							}

    				}
    			});
		}
    	return convertView;
    	
    }

    /**
     * Builds the header for the section holding position. The label is that item's time, and the
     * pick icon comes from dateMap for that time.
     */
    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header, parent, false);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.header);
            viewHolder.iv_pick = (ImageView) convertView.findViewById(R.id.iv_pick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }
        if (list.size() == 0) {
        	convertView = new View(context);
    	}else {
    		Boolean pick = dateMap.get(list.get(position).getTime());
    		if (pick == null) {
    			pick = false;
			}
    		// Picked icon when the date is fully picked and selection mode is on; the unpicked
    		// icon whenever flag is set; otherwise no icon.
    		if (pick &&MPAApplication.isDbClick) {
    			viewHolder.iv_pick.setVisibility(View.VISIBLE);
    			viewHolder.iv_pick.setImageResource(R.drawable.pickselect);
			}else if (MPAApplication.flag) {
				viewHolder.iv_pick.setVisibility(View.VISIBLE);
				viewHolder.iv_pick.setImageResource(R.drawable.unpickselect);
			}else {
				viewHolder.iv_pick.setVisibility(View.GONE);
			}
    		
    		// Toggles the whole date. Picking adds every non-GIF item of that time, skipping ones
    		// already in the list; unpicking removes them all. The header then stores the inverse
    		// of the state it read.
    		viewHolder.iv_pick.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean pick = dateMap.get(list.get(position).getTime());
					if (pick == null) {
						pick = false;
					}
					if (!pick) {
						viewHolder.iv_pick.setImageResource(R.drawable.pickselect);
					
					for (GridItem imageItem : list) {
						if (imageItem.getTime().equals(list.get(position).getTime())) {
							if (imageItem.getPath().endsWith(".gif") || imageItem.getPath().endsWith(".GIF")) {
								CommonFuction.showToast(context, "暂不支持gif！");
								// Each GIF on the date shows its own toast and stays unpicked,
								// while the other items are still added.
								continue;
							}
							imageItem.isPick = 0;
							imageItem.isSelected = true;
							
							if (!selectList.contains(imageItem)) {
								selectList.add(imageItem);
							}
						}
					}
					title.setText("照片("+selectList.size()+")");
					if (MPAApplication.isSecond) {
						tvConfirm.setText("确定("+selectList.size()+")");
					}
					}else {
						viewHolder.iv_pick.setImageResource(R.drawable.unpickselect);
						if (MPAApplication.flag) {
							viewHolder.iv_pick.setVisibility(View.VISIBLE);
							viewHolder.iv_pick.setImageResource(R.drawable.unpickselect);
						}else {
							viewHolder.iv_pick.setVisibility(View.GONE);
						}
						for (GridItem imageItem : list) {
							if (imageItem.getTime().equals(list.get(position).getTime())) {
								imageItem.isPick = 1;
								imageItem.isSelected = true;
								selectList.remove(imageItem);
							}
						}
						title.setText("照片("+selectList.size()+")");
						if (MPAApplication.isSecond) {
							tvConfirm.setText("确定("+selectList.size()+")");
						}
					}
					
					// Written after the loop, so a date whose items are all GIFs is still marked
					// picked.
					dateMap.put(list.get(position).getTime(), !pick);
					notifyDataSetChanged();
					
				}
			});
    		
    		
        	
        	viewHolder.mTextView.setText(list.get(position).getTime());
		}
       
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Items with the same section value share a header. The header's pick state is looked up
        // by time, not by section.
        return list.get(position).getSection();
    }

	/**
	 * Caches a cell's two image views in the view's tag, so recycled cells skip findViewById.
	 */
	public static class ViewHolder {
        public ImageView mImageView;
        public ImageView selected;
    }
	
	/**
	 * Caches a header's label and pick icon in the same way.
	 */
	public static class HeaderViewHolder {
        public TextView mTextView;  
        public ImageView iv_pick;
    }
	/**
	 * Each platform icon starts a share with that platform's name. Cancel only dismisses the
	 * dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_wxfriens:
			toShare(Wechat.NAME);
			break;
		case R.id.share_wxfrendszone:
			toShare(WechatMoments.NAME);
			break;
		case R.id.share_sina:
			toShare(SinaWeibo.NAME);
			break;
			
		case R.id.share_qqfrieds:
			toShare(QQ.NAME);
			break;
		
		case R.id.share_qqzone:
			toShare(QZone.NAME);
			break;
		case R.id.share_cancel:
			dialogshare.dismiss();
			break;
		
		default:
			break;
		}
	}
	/**
	 * Closes the share dialog, then shares the path of every selected item as an image array. An
	 * empty selection yields a zero-length array.
	 */
	private void toShare(String name){
		if (dialogshare.isShowing()) {
			dialogshare.dismiss();
		}
		  final OnekeyShare oks = new OnekeyShare();
		  oks.setPlatform(name);
	      
	      if (name.equals(WechatMoments.NAME)) {
	      }else if (name.equals(SinaWeibo.NAME)) {
	      }
	      
		ArrayList<String> imagePathList=new ArrayList<String>();
		
		for (int i = 0; i < selectList.size(); i++) {
			imagePathList.add(selectList.get(i).getPath());
		}
		 int length = imagePathList.size();
		 // Passing an array already sized to the list lets toArray fill it rather than allocate a
		 // new one.
		 String[] imageArray = imagePathList.toArray(new String[length]);
		 	oks.setImageArray(imageArray);
	      oks.setDialogMode();
	    oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
	    oks.disableSSOWhenAuthorize();
		oks.show(context);
	}

	/**
	 * Menu labels; its entries are added by initPopupWindow, whose positions the item-click switch
	 * relies on.
	 */
	private List<String> popuStrLists =new ArrayList<String>();
	/**
	 * Marks every date as not picked and refreshes. Headers then show the unpicked icon or none,
	 * depending on flag; item picks are left as they are.
	 */
	@SuppressWarnings("deprecation")
	public void showPickImage() {
		for (GridItem imageItem : list) {
			dateMap.put(imageItem.getTime(), false);
			
		}
		
		notifyDataSetChanged();
		
	}
	
	@SuppressWarnings("deprecation")
	public void hidePickImage(){
	}
}
