/*
 * Shows the user's orders in two tabs, unpaid and paid, which two radio buttons swap in and out of
 * the one container ll_payed. On creation initData fetches page 1 of each kind through
 * OrderNetworkUtil.getOrderList. Each response is parsed with Gson into an OrderCompleteModel, and
 * its data items are copied into payDataList or unpayDataList, the lists behind the two
 * OrderListAdapter instances. Pulling up on either list raises that list's page counter and
 * appends the next page, and a failed request lowers the counter again. Tapping a row opens
 * OrderDetailActivity with that row's cid, and onResume reloads the first unpaid page when
 * MPAApplication.isDetailToPrint is set.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.OrderListAdapter;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.model.OrderCompleteModel;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.OrderNetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表页面
 */
public class OrderListActivity extends Activity implements View.OnClickListener {

	private ImageView base_iv_back;
	private TextView base_tv_title1;
	private RelativeLayout rl_title1;
	private OrderListAdapter orderPayListAdapter;
	private OrderListAdapter orderUnpayListAdapter;
	private ArrayList<Activity> pagerList;
	private LinearLayout ll_payed;
	private RadioButton rb_no_pay;
	private RadioButton rb_payed;
	/**
	 * Parsed response models; every callback below reads the rows from element 0.
	 */
	private ArrayList<OrderCompleteModel> payList;
	private ArrayList<OrderCompleteModel> unpayList;
	/**
	 * The rows the adapters display. The adapters are built on these same list objects, so the
	 * code changes them in place and then calls notifyDataSetChanged rather than replacing them.
	 */
	private ArrayList<OrderCompleteModel.Data> payDataList;
	private ArrayList<OrderCompleteModel.Data> unpayDataList;
	private ListView payListView;
	private ListView unpayListView;
	
	private View order_pay_nothing;
	private TextView tv_select_photo;
	private TextView tv_order_state;
	private TextView tv_back_home;
	private View order_pay_detail;
	private View order_unpay_detail;
	private PullToRefreshListView lv_payorder_detail;
	private PullToRefreshListView lv_unpayorder_detail;

	/**
	 * Last unpaid page requested. Pull-up raises it before the request, a failed request lowers it
	 * again, and the reload in onResume sets it back to 1.
	 */
	private int page = 1;
	/**
	 * Last paid page requested, kept the same way as page; no code here sets it back to 1.
	 */
	private int payPage = 1 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_order_list);
		// Registering here lets the back-home handler finish this screen along with the others;
		// onDestroy removes the entry again.
		MPAApplication.activities.add(this);
		
		payList = new ArrayList<OrderCompleteModel>();
		unpayList = new ArrayList<OrderCompleteModel>();
		
		payDataList = new ArrayList<OrderCompleteModel.Data>();
		unpayDataList = new ArrayList<OrderCompleteModel.Data>();

		// initView has to run before the other two, because initData's callbacks and initListener
		// use the views and lists it sets up.
		initView();
		initData();
		
		
		initListener();
		
		System.out.println("oncreat");
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		
		// 引入没有订单时的缺省界面
		order_pay_nothing = View.inflate(this, R.layout.order_pay_nothing, null);
		// One empty-state layout serves both tabs; onClick writes a different message into
		// tv_order_state for each tab.
		tv_select_photo = (TextView) order_pay_nothing.findViewById(R.id.tv_select_photo);
		tv_order_state = (TextView) order_pay_nothing.findViewById(R.id.tv_order_state);
		
		// 支付过后的数据显示界面
		order_pay_detail = View.inflate(this, R.layout.order_pay_detail, null);
		
		// 未支付订单的数据显示界面
		order_unpay_detail = View.inflate(this, R.layout.order_unpay_detail, null);
		// Both detail layouts use the id lv_order_detail, so each lookup is made on its own
		// inflated view and not on the activity.
		lv_payorder_detail = (PullToRefreshListView) order_pay_detail.findViewById(R.id.lv_order_detail);
		lv_unpayorder_detail = (PullToRefreshListView) order_unpay_detail.findViewById(R.id.lv_order_detail);
		payListView = lv_payorder_detail.getRefreshableView(); // 已经支付的数据
		unpayListView = lv_unpayorder_detail.getRefreshableView();  // 没有支付的数据
		
		//    设置刷新模式    只可以上拉加载更多
		lv_payorder_detail.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		lv_unpayorder_detail.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		
		//    下拉刷新，上拉加载更多
		lv_unpayorder_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the start reloads page 1 through getUpdata; any other direction
				// fetches the next page.
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					getUpdata();
				}else{
					// The counter is advanced before the request so that it asks for the next
					// page; a failed request takes it back.
					page ++ ;
					getUnpayDataMore(false);
				}
			}

		});
				
		// The paid list handles only the non-start direction, which appends the next paid page.
		lv_payorder_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(refreshView.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_START){
					payPage ++ ;
					getPayDataMore(false);
				}
			}

		});
		
		ll_payed = (LinearLayout) findViewById(R.id.ll_payed);
		tv_back_home = (TextView) findViewById(R.id.tv_back_home);
		base_tv_title1 = (TextView) findViewById(R.id.base_tv_title1);
		rl_title1 = (RelativeLayout) findViewById(R.id.rl_title1);
		base_iv_back = (ImageView) findViewById(R.id.base_iv_back);
		rb_no_pay = (RadioButton) findViewById(R.id.rb_no_pay);
		rb_payed = (RadioButton) findViewById(R.id.rb_payed);

		// The paid adapter exists from here on, over a payDataList that is still empty; the unpaid
		// adapter is only created once its first page arrives in initData.
		orderPayListAdapter = new OrderListAdapter(payDataList, this ,true);
		payListView.setAdapter(orderPayListAdapter);
	}
	
	
	
	//刷新事件的监听
		protected void getUpdata() {
			
			Interface.SucessFromServer successUnPay = new Interface.SucessFromServer() {
				
				@Override
				public void onSuccess(String jsonInfo) {
					
				}
				
				@Override
				public void onSuccess(JSONObject jsonInfo) {
					System.out.println("onResume%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
					Gson gson = new Gson();
					OrderCompleteModel unpayModel = gson.fromJson(jsonInfo.toString(), OrderCompleteModel.class);
					// Clearing first makes the response just parsed element 0. All unpaid rows are
					// then replaced by page 1, and page is left as it was.
					unpayList.clear();
					unpayList.add(unpayModel);
					unpayDataList.clear();
					unpayDataList.addAll(unpayList.get(0).data);
					orderUnpayListAdapter.notifyDataSetChanged();
					onRefreshUnpayComplete();
				}
				
				@Override
				public void onFail(Throwable throwable) {
					
				}
			};
			
			// Type 0 is the kind of order that feeds the unpaid list everywhere in this class, and
			// 1 the paid list.
			OrderNetworkUtil.getOrderList(this, 0, 1, successUnPay);
			
		}
		/**
		 * 带着数据参数加载更多内容
		 */
		public void getUnpayDataMore(final boolean isUpLoad){
			Interface.SucessFromServer successUnPay = new Interface.SucessFromServer() {
				
				@Override
				public void onSuccess(String jsonInfo) {
					
				}
				
				@Override
				public void onSuccess(JSONObject jsonInfo) {
					unpayList.clear();
					Gson gson = new Gson();
					OrderCompleteModel unpayModel = gson.fromJson(jsonInfo.toString(), OrderCompleteModel.class);
					unpayList.add(unpayModel);
					// true puts the new page before the existing rows and false appends it; with
					// rows [a, b] and a page [c], true gives [c, a, b] and false gives [a, b, c].
					if(isUpLoad){
						unpayDataList.addAll(0, unpayList.get(0).data);
					}else{
						unpayDataList.addAll(unpayList.get(0).data);
					}
					orderUnpayListAdapter.notifyDataSetChanged();
					// Runs after the rows are added, so the check sees the new total.
					unpayNoData();
					onRefreshUnpayComplete();
				}
				
				@Override
				public void onFail(Throwable throwable) {
					// Undoes the increment made in onRefresh, so the next pull-up asks for the
					// same page again.
					page --;
					onRefreshUnpayComplete();
				}

				
			};
			OrderNetworkUtil.getOrderList(this, 0, page, successUnPay);
		}

		public void getPayDataMore(final boolean isUpLoad){
			Interface.SucessFromServer successPay = new Interface.SucessFromServer() {

				@Override
				public void onSuccess(String jsonInfo) {
					
				}

				@Override
				public void onSuccess(JSONObject jsonInfo) {
					payList.clear();
					Gson gson = new Gson();
					OrderCompleteModel payModel = gson.fromJson(jsonInfo.toString(), OrderCompleteModel.class);
					payList.add(payModel);
					if(isUpLoad){
						payDataList.addAll(0, payList.get(0).data);
					}else{
						payDataList.addAll(payList.get(0).data);
					}
					orderPayListAdapter.notifyDataSetChanged();
					payNoData();
					onRefreshPayComplete();
				}

				@Override
				public void onFail(Throwable throwable) {
					payPage --;
					onRefreshPayComplete();
				}
			};
			// Same flow as getUnpayDataMore, but with type 1, payPage and the paid list and
			// adapter.
			OrderNetworkUtil.getOrderList(this, 1, payPage, successPay);
		}
	

	//刷新完成后的事件
	public void onRefreshUnpayComplete(){
		lv_unpayorder_detail.onRefreshComplete();
	}
	
//刷新完成后的事件
	public void onRefreshPayComplete(){
		lv_payorder_detail.onRefreshComplete();
	}
	
	/**
	 * 获取服务器的数据
	 */
	private void initData() {
		
		Interface.SucessFromServer successPay = new Interface.SucessFromServer() {
			
			@Override
			public void onSuccess(String jsonInfo) {
				
			}
			
			// The paid result decides what ll_payed shows first: the empty view when page 1 has no
			// rows, otherwise the paid list.
			@Override
			public void onSuccess(JSONObject jsonInfo) {
			
				Gson gson = new Gson();
				OrderCompleteModel payModel = gson.fromJson(jsonInfo.toString(), OrderCompleteModel.class);
				payList.add(payModel);
				payDataList.clear();
				payDataList.addAll(payList.get(0).data);
	
				ll_payed.removeAllViews();
				if(payDataList.size() == 0){
					ll_payed.addView(order_pay_nothing);
				}else{
					payDataList.clear();
					payDataList.addAll(payList.get(0).data);
					ll_payed.addView(order_pay_detail);
					// orderPayListAdapter is already set in initView, so in the usual case only
					// the else branch runs.
					if(orderPayListAdapter == null){
						orderPayListAdapter = new OrderListAdapter(payDataList, OrderListActivity.this, true);
						payListView.setAdapter(orderPayListAdapter);
						
					}else{
						orderPayListAdapter.notifyDataSetChanged();
					}
				}
			}
			
			
			
			@Override
			public void onFail(Throwable throwable) {
				// A failed paid request falls back to the empty view.
				ll_payed.removeAllViews();
				ll_payed.addView(order_pay_nothing);
			}
		};
		
		OrderNetworkUtil.getOrderList(this, 1, 1, successPay);
		Interface.SucessFromServer successUnPay = new Interface.SucessFromServer() {
			
			@Override
			public void onSuccess(String jsonInfo) {
				
			}
			
			@Override
			public void onSuccess(JSONObject jsonInfo) {
				
				Gson gson = new Gson();
				OrderCompleteModel unpayModel = gson.fromJson(jsonInfo.toString(), OrderCompleteModel.class);
				unpayList.add(unpayModel);
				unpayDataList.clear();
				unpayDataList.addAll(unpayList.get(0).data);
				// Until this first unpaid response arrives, orderUnpayListAdapter is null; the
				// unpaid-tab click checks for that before notifying.
				orderUnpayListAdapter = new OrderListAdapter(unpayDataList, OrderListActivity.this, false);
				unpayListView.setAdapter(orderUnpayListAdapter);
			}
			
			@Override
			public void onFail(Throwable throwable) {
				
			}
		};
		
		OrderNetworkUtil.getOrderList(this, 0, 1, successUnPay);
		
	}
	
	/**
	 * 没有更多数据的时候调用的方法
	 */
	public void unpayNoData(){
		// A total that is not a multiple of ten is read as a short last page. For example, 20 rows
		// plus a page of 3 gives 23, and 23 % 10 = 3, so the toast shows; 20 rows plus a page of
		// 10 gives 30, and nothing is shown.
		if(unpayDataList.size()%10 != 0){
			Toast.makeText(OrderListActivity.this, "没有更多订单了", Toast.LENGTH_SHORT).show();
			orderUnpayListAdapter.notifyDataSetChanged(); 
			lv_unpayorder_detail.onRefreshComplete();
		}
	}
	
	public void payNoData(){
		if(payDataList.size()%10 != 0){
			Toast.makeText(OrderListActivity.this, "没有更多订单了", Toast.LENGTH_SHORT).show();
			orderPayListAdapter.notifyDataSetChanged(); 
			lv_payorder_detail.onRefreshComplete();
		}
	}
	
	

	private void initListener() {
		tv_back_home.setOnClickListener(this);
		tv_select_photo.setOnClickListener(this);
		rb_no_pay.setOnClickListener(this);
		rb_payed.setOnClickListener(this);
		rl_title1.setOnClickListener(this);
		
		// Both item listeners read from the data list with position - 1, so a tap at position 1
		// opens payDataList.get(0).
		payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
				intent.putExtra("isPay", true);	
			
				// "type" comes from the first picture and is only sent when the row has one; "cid"
				// is always sent.
				if( payDataList.get(position-1).pics.size() != 0){
					intent.putExtra("type", payDataList.get(position-1).pics.get(0).type);
				}
				intent.putExtra("cid", payDataList.get(position-1).cid);
				startActivity(intent);
			}
		});
		
		unpayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
				intent.putExtra("isPay", false);			
				if( unpayDataList.get(position-1).pics.size() != 0){
					intent.putExtra("type", unpayDataList.get(position-1).pics.get(0).type);
				}
				intent.putExtra("cid", unpayDataList.get(position-1).cid);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 处理你的点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_title1:
		case R.id.tv_back_home:
			// Finishes every registered activity whose toString does not contain "MainActivity",
			// then this one as well, so the user lands back on the main screen.
			List<Activity> activities = MPAApplication.activities;
			for(int i = 0;i<activities.size();i++){
				if(!activities.get(i).toString().contains("MainActivity")){
					activities.get(i).finish();
				}
			}
			finish();
				break;
				
		case R.id.rb_no_pay:
			ll_payed.removeAllViews();
			// Shows the empty view with the unpaid message when there are no unpaid rows;
			// otherwise it shows the unpaid list.
			if(unpayDataList.size() == 0){
				ll_payed.addView(order_pay_nothing);
				tv_order_state.setText("没有待处理的订单");
			}else{
				ll_payed.addView(order_unpay_detail);
				if(orderUnpayListAdapter != null){
					orderUnpayListAdapter.notifyDataSetChanged();
				}
			}
			
				// Restyles the two buttons so the selected tab is drawn filled and the other one
				// outlined.
				rb_no_pay.setBackgroundResource(R.drawable.shape_blue_left_radius10);
				rb_payed.setBackgroundResource(R.drawable.rb_right_kuang);
				rb_payed.setTextColor(Color.parseColor("#5f5fd7"));
				rb_no_pay.setTextColor(Color.parseColor("#FFFFFF"));

				break;
			
				
		case R.id.rb_payed:
			ll_payed.removeAllViews();
			// Same choice as the unpaid tab, using payDataList; the adapter is built here if it
			// does not exist yet.
			if(payDataList.size() == 0){
				ll_payed.addView(order_pay_nothing);
				tv_order_state.setText("您的订单空空如也");
			}else{
				ll_payed.addView(order_pay_detail);
				if(orderPayListAdapter == null){
					orderPayListAdapter = new OrderListAdapter(payDataList, this, true);
					payListView.setAdapter(orderPayListAdapter);
				}else{
					orderPayListAdapter.notifyDataSetChanged();
				}
			}
			rb_no_pay.setBackgroundResource(R.drawable.rb_left_kuang);
			rb_payed.setBackgroundResource(R.drawable.shape_blue_right_radius10);
			rb_payed.setTextColor(Color.parseColor("#FFFFFF"));
			rb_no_pay.setTextColor(Color.parseColor("#5f5fd7"));

		break;
		case R.id.tv_select_photo:
			// The empty view's action opens PrintFirstActivity.
			Intent intent = new Intent(this , PrintFirstActivity.class);
			startActivity(intent);
		break;
		default:
		break;
	}

	}
		
	/**
	 * 获取焦点的时候监听是否从详情页返回
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the request, so each time it is set it triggers only one
		// reload.
		if(MPAApplication.isDetailToPrint){
			MPAApplication.isDetailToPrint = false;
			Interface.SucessFromServer successUnPay = new Interface.SucessFromServer() {
				
				@Override
				public void onSuccess(String jsonInfo) {
					
				}
				
				@Override
				public void onSuccess(JSONObject jsonInfo) {
					System.out.println("onResume%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
					Gson gson = new Gson();
					OrderCompleteModel unpayModel = gson.fromJson(jsonInfo.toString(), OrderCompleteModel.class);
					unpayList.clear();
					unpayList.add(unpayModel);
					unpayDataList.clear();
					unpayDataList.addAll(unpayList.get(0).data);
					// page is set back to 1 only when the reload succeeds, matching the single
					// page now in the list.
					page = 1;
					orderUnpayListAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFail(Throwable throwable) {
					
				}
			};
			
			// Only the first unpaid page is fetched, and it replaces the unpaid list; the next
			// pull-up then asks for the second page.
			OrderNetworkUtil.getOrderList(this, 0, 1, successUnPay);
		
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Removing the entry keeps the back-home loop from calling finish on a destroyed activity.
		MPAApplication.activities.remove(this);
		super.onDestroy();
	}

}
