/*
 * Shows the user's saved addresses in a ListView for the print flow, one row per DataModel with
 * name, phone, street and province-city-area text. The isDefault flag marks the chosen row, and a
 * separate id-to-defaultId match shows a default tag. Tapping a row moves isDefault to it. The
 * edit icon and the long-press dialog's edit entry both launch PlaceModifyActivity with step 3,
 * the row position and the model under request code 103, while the dialog's delete entry asks the
 * server to delete the address before dropping it from the list.
 */
package com.soldalin.mpa.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.soldalin.mpa.R;
import com.soldalin.mpa.activity.PlaceModifyActivity;
import com.soldalin.mpa.activity.PrintFirstActivity;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.model.DataModel;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.DialogUtils;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class PrintListViewAdapter extends BaseAdapter {
	private PrintFirstActivity context;
	/**
	 * The activity's own list, so isDefault changes and removals made here also change it.
	 */
	private ArrayList<DataModel> secondDadaList;

	public PrintListViewAdapter(PrintFirstActivity printFirstActivity,
			ArrayList<DataModel> secondDadaList) {
		this.context = printFirstActivity;
		this.secondDadaList = secondDadaList;
	}

	@Override
	public int getCount() {
		return secondDadaList.size();
	}

	@Override
	public Object getItem(int position) {
		return secondDadaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PrintHolder printHolder;
		// Inflates and looks up the row's views only for a new row; a recycled convertView brings
		// its PrintHolder back through its tag.
		if (convertView == null) {
			printHolder = new PrintHolder();
			convertView = View.inflate(context, R.layout.list_print_item, null);
			printHolder.nameString = (TextView) convertView
					.findViewById(R.id.tv_print_name);
			printHolder.telephone = (TextView) convertView
					.findViewById(R.id.tv_print_telephone);
			printHolder.addressSecond = (TextView) convertView
					.findViewById(R.id.tv_print_palcesecond);
			printHolder.tv_print_palce = (TextView) convertView
					.findViewById(R.id.tv_print_palce);
			printHolder.address = (TextView) convertView
					.findViewById(R.id.tv_print_palcefirst);
			printHolder.iv_print_edit = (ImageView) convertView
					.findViewById(R.id.iv_print_edit);
			printHolder.ll_name = (LinearLayout) convertView
					.findViewById(R.id.ll_name);
			convertView.setTag(printHolder);
		} else {
			printHolder = (PrintHolder) convertView.getTag();
		}
		// 如果是默认地址，则显示地点标签
		if (secondDadaList.get(position).id
				.equals(secondDadaList.get(position).defaultId)) {
			printHolder.tv_print_palce.setVisibility(View.VISIBLE);
		} else {
			printHolder.tv_print_palce.setVisibility(View.GONE);
		}
		// Each branch sets the background, both text colours and the edit icon, so a recycled row
		// never keeps the previous row's look.
		if (secondDadaList.get(position).isDefault) {// 选中地址
			printHolder.ll_name.setBackgroundResource(R.drawable.big_kuangs);
			printHolder.nameString.setTextColor(Color.parseColor("#000000"));
			printHolder.telephone.setTextColor(Color.parseColor("#585858"));
			printHolder.iv_print_edit.setBackgroundResource(R.drawable.edit);
		} else {
			printHolder.ll_name.setBackgroundResource(R.drawable.white_kuan);
			printHolder.nameString.setTextColor(Color.parseColor("#9B9B9B"));
			printHolder.telephone.setTextColor(Color.parseColor("#9B9B9B"));
			printHolder.iv_print_edit.setBackgroundResource(R.drawable.edit_false);
		}
		printHolder.nameString.setText(secondDadaList.get(position).name);
		printHolder.telephone.setText(secondDadaList.get(position).phone);
		printHolder.addressSecond.setText(secondDadaList.get(position).street);
		// The three parts are joined with no separator, and a null part appears as "null".
		printHolder.address.setText(secondDadaList.get(position).province
				+ secondDadaList.get(position).city
				+ secondDadaList.get(position).area
				);
		// 修改地址
		printHolder.iv_print_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners are reattached on each getView so they capture this row's position,
				// not the one the recycled view last showed.
				Intent editIntent = new Intent(context, PlaceModifyActivity.class);
				editIntent.putExtra("step", 3);
				editIntent.putExtra("position", position);
				editIntent.putExtra("datamodel", secondDadaList
						.get(position));
				context.startActivityForResult(editIntent, 103);
			}
		});
		// 切换选中的地址
		printHolder.ll_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every other row and sets this one, so exactly one address is selected
				// afterwards; notifyDataSetChanged then restyles all rows.
				for (int i = 0; i < secondDadaList.size(); i++) {
					if (i != position) {
						secondDadaList.get(i).isDefault = false;
					} else {
						secondDadaList.get(i).isDefault = true;
					}
				}
				notifyDataSetChanged();
			}
		});
		// 长按弹出编辑对话框
		printHolder.ll_name.setOnLongClickListener(new View.OnLongClickListener() {
			private TextView tv_edit_place;
			private TextView tv_delete_place;
			private Dialog createDialog;

			@Override
			public boolean onLongClick(View v) {
				createDialog = DialogUtils.CreateDialog(context,
						R.layout.dialog_print_edit, Gravity.CENTER, true, null);
				createDialog.show();
				View view = DialogUtils.getView();
				tv_edit_place = (TextView) view
						.findViewById(R.id.tv_edit_place);
				tv_delete_place = (TextView) view
						.findViewById(R.id.tv_delete_place);
				tv_delete_place.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes at once, while the row only leaves the list when the
						// server reply arrives.
						removeListAdress(secondDadaList, position);
						createDialog.dismiss();
					}
				});
				tv_edit_place.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent editIntent = new Intent(context,
								PlaceModifyActivity.class);
						editIntent.putExtra("step", 3);
						editIntent.putExtra("position", position);
						editIntent.putExtra("datamodel",
								secondDadaList.get(position));
						context.startActivityForResult(editIntent, 103);
						createDialog.dismiss();
					}
				});
				// Returning false leaves the long press unconsumed, so the view also runs the
				// click listener on release and this row becomes selected.
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's views so getView skips findViewById on recycled rows.
	 */
	public class PrintHolder {
		public TextView nameString;
		public TextView telephone;
		public TextView address;
		public TextView addressSecond;
		public ImageView iv_print_edit;
		public LinearLayout ll_name;
		public TextView tv_print_palce;
	}

	/**
	 * Posts the user token and the address id as "aid" to delAddress; the row is removed locally
	 * only when the JSON reply has status "ok".
	 */
	private void removeListAdress(final ArrayList<DataModel> secondDadaList,
			final int position) {

		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		params.put("aid", secondDadaList.get(position).id);
		Interface.GetDataFromServer getDataFromServer = new Interface.GetDataFromServer() {
			@Override
			public void onSuccess(String jsonInfo) {
			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {
				try {
					// A reply without "status" makes getString throw, which lands in the catch and
					// shows the server-error toast.
					if (jsonInfo.getString("status").equals("ok")) {
						// position is the index captured when the row was bound; removing it
						// shifts later rows up before the refresh.
						secondDadaList.remove(position);
						notifyDataSetChanged();
						context.showNothing();
					} else {
						CommonFuction.showToast(context, "删除失败");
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
		// The endpoint path is appended to Globle.Url, and CommonFuction.createDialog supplies the
		// dialog passed with the request.
		NetworkUtil.postToServer5(context, Globle.Url + "/index/api/delAddress?",
				params, getDataFromServer, CommonFuction.createDialog(context),
				Globle.TimteOut, false);
	}

}
