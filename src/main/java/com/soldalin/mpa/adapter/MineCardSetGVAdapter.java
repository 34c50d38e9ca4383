/*
 * Fills a grid with the user's albums, each cell showing a cover, title, picture count, visit
 * count and creation time. Tapping the cover or the "more" view opens the album's edit page in
 * X5CoreWebviewAtivity with request code 1001. The edit row shows the share dialog given through
 * setShareDialog, and the delete row asks for confirmation and then removes the album on the
 * server and from the list. Each album's showOP flag records whether its operation panel is open,
 * so recycled cells redraw it correctly. hiddenOPView closes the panel of the cell where "more"
 * was last tapped.
 */
package com.soldalin.mpa.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.activity.MyPhotosFragment;
import com.soldalin.mpa.activity.X5CoreWebviewAtivity;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.model.MyPhotosModel;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.NetworkUtil;
import com.soldalin.mpa.views.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineCardSetGVAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater inflater;
	private MyPhotosFragment myPhotosFragment;
	private ImageView iv_top;
	private List<MyPhotosModel> cardSetModels;
	private ImageLoader imageLoader;
	private Drawable drawable;
	private SimpleBitmapDisplayer bitmapDisplayer;
	private ArrayList<Integer> positionList = new ArrayList<Integer>();
	DisplayImageOptions options;
	private LinearLayout ll_grid;
	private RelativeLayout rl_animotion;
	private Dialog dialogshare;
	/**
	 * The cell and position where "more" was last tapped; hiddenOPView reads both.
	 */
	private Viewholder viewholderNeedHidden;
	private int positionNeedHidden;
	/**
	 * context must be a MainActivity whose MyPhotosFragment already exists, because the cast and
	 * getTopImageview run here.
	 */
	public MineCardSetGVAdapter(Activity context,
			List<MyPhotosModel> myCardSetModels,LinearLayout ll_grid,RelativeLayout rl_animotion) {
		this.context = context;
		this.ll_grid = ll_grid;
		this.rl_animotion = rl_animotion;
		inflater = context.getLayoutInflater();
		myPhotosFragment = ((MainActivity) context).getMyPhotosFragment();
		iv_top = myPhotosFragment.getTopImageview();
		this.cardSetModels = myCardSetModels;
		imageLoader = ImageLoader.getInstance();
		drawable = context.getResources().getDrawable(R.drawable.plugin_camera_no_pictures);
		bitmapDisplayer = new SimpleBitmapDisplayer();
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.plugin_camera_no_pictures) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.plugin_camera_no_pictures) // 设置图片Uri为空或是错误的时候显示的图片
				.displayer(new FadeInBitmapDisplayer(500))
		.showImageOnFail(R.drawable.plugin_camera_no_pictures)	// 设置图片加载或解码过程中发生错误显示的图片
		.cacheOnDisk(true)
		.build();// 构建完成
	}
	/**
	 * Must be called before any edit row is tapped, since that listener calls
	 * dialogshare.isShowing() with no null check.
	 */
	public void setShareDialog(Dialog dialog){
		this.dialogshare = dialog;
		
	}
	@Override
	public int getCount() {
		return cardSetModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; the listeners index cardSetModels with the position captured at bind time
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		// 绑定添加上去layout
		if (converView == null) {
			viewholder = new Viewholder();
			converView = inflater.inflate(R.layout.adapter_minecardsgv, null);
			viewholder.imageView = (SelectableRoundedImageView) converView.findViewById(R.id.iv_order_photo);
			viewholder.imageViewMore = (TextView) converView.findViewById(R.id.mine_img_more);
			viewholder.textViewCommCount = (TextView) converView
					.findViewById(R.id.mine_tv_commendcount);
			viewholder.textViewSeeCount = (TextView) converView
					.findViewById(R.id.mine_tv_seecount);
			viewholder.textViewTitle = (TextView) converView
					.findViewById(R.id.mine_tv_cardtext);
			viewholder.mine_tv_cardtime = (TextView) converView
					.findViewById(R.id.mine_tv_cardtime);
			viewholder.linearLayoutAdd = (LinearLayout) converView
					.findViewById(R.id.adaptermine_lin_add);
			viewholder.linearLayoutNormal = (LinearLayout) converView
					.findViewById(R.id.adaptermine_lin_normal);
			viewholder.linearLayoutOp= (LinearLayout) converView
					.findViewById(R.id.adaptermine_lin_op);
			viewholder.tableRowEdit = (TableRow) converView.findViewById(R.id.adaptermine_tr_edit);
			viewholder.tableRowDel = (TableRow) converView.findViewById(R.id.adaptermine_tr_del);
			converView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) converView.getTag();
		}
		
		// Chooses between the empty-state background with the animated hint panel and the plain
		// colour; deletThisard repeats this choice after a removal.
		if(cardSetModels.size()==0){
			ll_grid.setBackgroundResource(R.drawable.grid_ground);
			rl_animotion.setVisibility(View.VISIBLE);
			// From and to X are both the panel width, so there is no sideways motion; Y moves by
			// 10 px. CycleInterpolator(1000) over 1,500,000 ms gives 1000 cycles of 1500 ms each,
			// a slow vertical bob.
			final TranslateAnimation anim = new TranslateAnimation(
					rl_animotion.getWidth(),rl_animotion.getWidth(), rl_animotion.getHeight(), rl_animotion.getHeight()+10
					);
			anim.setInterpolator(new CycleInterpolator(1000));
			anim.setDuration(1500000);
			rl_animotion.startAnimation(anim);
		}else{
			ll_grid.setBackgroundColor(Color.parseColor("#DCE7ED"));
			rl_animotion.setVisibility(View.GONE);
		}
		// Restores the panel state from the model, because a recycled cell may still show another
		// album's panel.
		viewholder.linearLayoutOp.setVisibility(cardSetModels.get(position).isShowOP() ? View.VISIBLE : View.GONE);
		// 标题为0xFA0056的是"+"添加项,不按普通相册显示
		if (cardSetModels.get(position).getTitle() == null
				|| (!cardSetModels.get(position).getTitle().equals("0xFA0056"))) {
			if(viewholder.linearLayoutNormal.getVisibility() == View.GONE ){
				viewholder.linearLayoutNormal.setVisibility(View.VISIBLE);
			}
			
			viewholder.textViewCommCount.setText(cardSetModels.get(position)
					.getPic_count());
			viewholder.textViewTitle.setText(cardSetModels.get(position)
					.getTitle());
			viewholder.textViewSeeCount.setText(cardSetModels.get(position)
					.getVisit_count());
			viewholder.mine_tv_cardtime.setText(cardSetModels.get(position).create_time);
			
		
			String imgUrl = cardSetModels.get(position)
					.getIndex_img();
			// A relative path such as "/uploads/a.jpg" gets Globle.Url prepended, while "http" and
			// "https" URLs pass unchanged. A null URL is passed to the loader as is, which then
			// shows the empty-URI drawable.
			if(imgUrl != null && (!imgUrl.startsWith("http"))){
				imgUrl = Globle.Url + imgUrl;
			}
			System.out.println(imgUrl +"&&&&&&&&&&&&&&&%%%%%%%%%%%%%%%%");
			imageLoader.displayImage(imgUrl, viewholder.imageView, options);
		}
		
		// The anonymous listeners need a final reference to this cell's holder.
		final Viewholder holder = viewholder;
		viewholder.imageViewMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the panel is GONE, it is shown and the model flag is set. If it is visible,
				// only the model flag is cleared, and the view stays visible until hiddenOPView
				// runs or the cell is rebound.
				boolean isShowops = false;
				if(holder.linearLayoutOp.getVisibility() == View.VISIBLE){
					isShowops = true;
				}
				if(holder.linearLayoutOp.getVisibility() == View.GONE){
					if(!isShowops){
					holder.linearLayoutOp.setVisibility(View.VISIBLE);
					cardSetModels.get(position).setShowOP(true);
					}
				}else{
					cardSetModels.get(position).setShowOP(false);
				}
				viewholderNeedHidden = holder;
				positionNeedHidden = position;
				
				CommonFuction.getUrls(context);
				String shareUrl = Globle.DynamicShareUrl+"/index/index/play/cid/"
						+ cardSetModels.get(position).getCid();

				Intent intent = new Intent(context,
						X5CoreWebviewAtivity.class);
				// For cid 7, the edit URL is DynamicUrl +
				// "/index/api/edit?cid=7&token=<token>&android=<versionName>" and the share URL
				// ends in "/index/index/play/cid/7".
				intent.putExtra("URL", Globle.DynamicUrl+"/index/api/edit?cid="
						+ cardSetModels.get(position).getCid()
						+ "&token=" + UserInfo.TOKEN+"&android="+CommonFuction.getVersionName(context));
				intent.putExtra("From", "Display");
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("Title", cardSetModels.get(position).getTitle());
				intent.putExtra("ImgUrl", cardSetModels.get(position).getIndex_img());
				// The result comes back to the hosting activity's onActivityResult with request
				// code 1001.
				context.startActivityForResult(intent, 1001);
				System.out.println(shareUrl+"^^^^^^^"+Globle.DynamicUrl+"/index/api/edit?cid="
						+ cardSetModels.get(position).getCid()
						+ "&android="+CommonFuction.getVersionName(context));
			}
		});
		
		// Does the same launch as the "more" tap but leaves the operation panel untouched.
		viewholder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonFuction.getUrls(context);
				String shareUrl = Globle.DynamicShareUrl+"/index/index/play/cid/"
						+ cardSetModels.get(position).getCid();

				Intent intent = new Intent(context,
						X5CoreWebviewAtivity.class);
				intent.putExtra("URL", Globle.DynamicUrl+"/index/api/edit?cid="
						+ cardSetModels.get(position).getCid()
						+ "&token=" + UserInfo.TOKEN+"&android="+CommonFuction.getVersionName(context));
				intent.putExtra("From", "Display");
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("Title", cardSetModels.get(position).getTitle());
				intent.putExtra("ImgUrl", cardSetModels.get(position).getIndex_img());
				context.startActivityForResult(intent, 1001);
				System.out.println(shareUrl+"^^^^^^^"+Globle.DynamicUrl+"/index/api/edit?cid="
						+ cardSetModels.get(position).getCid()
						+ "&android="+CommonFuction.getVersionName(context));
			}
		});
		viewholder.tableRowEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonFuction.getUrls(context);
				if(!dialogshare.isShowing()){
					dialogshare.show();
				}
				// Stores this album's title, cover and play URL in MyPhotosFragment's static
				// fields, replacing the last album's values.
				MyPhotosFragment.shareTitle = cardSetModels.get(position).getTitle();
				MyPhotosFragment.shareImgUrl = cardSetModels.get(position).getIndex_img();
				MyPhotosFragment.shareUrl = Globle.DynamicShareUrl+"/index/index/play/cid/"
						+ cardSetModels.get(position).getCid();
			}
		});
		
		viewholder.tableRowDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("确认删除此相册");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the position captured when the cell was bound; notifyDataSetChanged
						// after a delete rebinds the cells, so later taps get fresh positions.
						deletThisard(position);
					}
				});
				
				// The neutral button only dismisses the dialog; nothing is deleted.
				builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				
			}
		});
		return converView;
	}
	
	
	
	
	/**
	 * 删除相册
	 */
	protected void deletThisard(final int position) {

		// Sends the token and the album's cid. On state "ok" the item is removed and the grid
		// refreshed; any other state shows the server's "reason". A missing key or other exception
		// shows a generic toast.
		CommonFuction.getUrls(context);
		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		params.put("cid", cardSetModels.get(position).getCid());

		Interface.GetDataFromServer getDataFromServer = new Interface.GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {
				try {
					if (jsonInfo.getString("state").equals("ok")) {
						// Removes the entry before notifyDataSetChanged so that the following size
						// check sees the new count.
						cardSetModels.remove(position);
						CommonFuction.showToast(context, "删除成功");
						notifyDataSetChanged();
						if(cardSetModels.size()==0){
							ll_grid.setBackgroundResource(R.drawable.grid_ground);
							rl_animotion.setVisibility(View.VISIBLE);
						}else{
							ll_grid.setBackgroundColor(Color.parseColor("#DCE7ED"));
							rl_animotion.setVisibility(View.GONE);
						}
					} else {
						CommonFuction.showToast(context,
								jsonInfo.getString("reason"));
					}
				} catch (Throwable e) {
					e.printStackTrace();
					CommonFuction.showToast(context, "服务器异常请稍候再试！");
				}
			}

			@Override
			public void onFail(Throwable throwable) {

			}
		};
		// The dialog from createDialog is handed to the request along with Globle.TimteOut.
		NetworkUtil.getToServer(context, Globle.DynamicUrl+"/index/api/delCardData",
				params, getDataFromServer, CommonFuction.createDialog(context),Globle.TimteOut);
	}

	/**
	 * Caches the child views of one cell so that recycled cells skip the findViewById lookups.
	 */
	public class Viewholder {
		public SelectableRoundedImageView imageView;
		public TextView textViewCommCount;
		public TextView textViewTitle;
		public TextView textViewSeeCount;
		public TextView mine_tv_cardtime;
		public LinearLayout linearLayoutNormal;
		public LinearLayout linearLayoutAdd;
		public LinearLayout linearLayoutOp;
		public TextView imageViewMore;
		public TableRow tableRowEdit;
		public TableRow tableRowDel;
	}
	
	/**
	 * Does nothing until "more" has been tapped. The bounds check guards against the list having
	 * shrunk after a delete.
	 */
	public void hiddenOPView(){
		if(viewholderNeedHidden!=null){
			viewholderNeedHidden.linearLayoutOp.setVisibility(View.GONE);
			if(positionNeedHidden<cardSetModels.size()){
				cardSetModels.get(positionNeedHidden).setShowOP(false);
			}
		}
	}
}
