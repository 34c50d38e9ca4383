/*
 * Edits a shipping address through a form with name, phone, province, city, area and street
 * fields, plus a default checkbox. Saving always adds a new address on the server. When an
 * existing address arrived as "datamodel", the old one is deleted afterwards, so editing works as
 * a replace. In both cases done ends the flow: it marks the new id as default when the box is
 * ticked, shows a toast and returns RESULT_OK.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.soldalin.mpa.R;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.model.DataModel;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.NetworkUtil;
import com.soldalin.mpa.util.OrderNetworkUtil;

import org.json.JSONObject;

/**
 * 新建或修改收货地址（修改时"datamodel"带来原地址），保存后回到下单页
 */
public class PlaceModifyActivity extends Activity implements View.OnClickListener {

	private EditText et_name;
	private EditText et_phone;
	private EditText et_province;
	private EditText et_city;
	private EditText et_area;
	private EditText et_street;
	private CheckBox cb_default;
	/**
	 * Null when creating a new address. A non-null value switches the screen to edit mode and
	 * makes saving delete this address's id.
	 */
	private DataModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_modify);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_province = (EditText) findViewById(R.id.et_province);
		et_city = (EditText) findViewById(R.id.et_city);
		et_area = (EditText) findViewById(R.id.et_area);
		et_street = (EditText) findViewById(R.id.et_street);
		cb_default = (CheckBox) findViewById(R.id.cb_default);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);

		dataModel = (DataModel) getIntent().getSerializableExtra("datamodel");
		if (dataModel != null) {
			((TextView) findViewById(R.id.tv_title)).setText("修改地址");
			et_name.setText(dataModel.name);
			et_phone.setText(dataModel.phone);
			et_province.setText(dataModel.province);
			et_city.setText(dataModel.city);
			et_area.setText(dataModel.area);
			et_street.setText(dataModel.street);
			// The checkbox starts ticked only when this address's id equals the default id carried
			// in the model.
			cb_default.setChecked(dataModel.id.equals(dataModel.defaultId));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			OrderNetworkUtil.addAdress(this, text(et_name), text(et_phone), text(et_province),
					text(et_city), text(et_area), text(et_street), new Interface.SucessFromServer() {
						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onSuccess(JSONObject response) {
							// This is the id of the newly added address. It, not the old one, is
							// the id that done may set as default.
							String id = response.optJSONObject("data").optString("id");
							if (dataModel != null) {
								deleteOld(id);
							} else {
								done(id);
							}
						}

						@Override
						public void onFail(Throwable error) {
						}
					});
			break;
		}
	}

	private static String text(EditText editText) {
		// Trimmed so that leading and trailing spaces are not sent; a field of only spaces becomes
		// empty.
		return editText.getText().toString().trim();
	}

	/**
	 * 修改即以新地址替换原地址：新地址保存后删除原地址
	 */
	private void deleteOld(final String newId) {
		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		params.put("aid", dataModel.id);
		NetworkUtil.postToServer5(this, Globle.Url + "/index/api/delAddress?", params,
				new Interface.GetDataFromServer() {
					@Override
					public void onSuccess(String response) {
					}

					@Override
					public void onSuccess(JSONObject response) {
						done(newId);
					}

					// A failed delete still completes the save. The new address is kept, and the
					// old one may remain.
					@Override
					public void onFail(Throwable error) {
						done(newId);
					}
				}, CommonFuction.createDialog(this), Globle.TimteOut, false);
	}

	private void done(String id) {
		// The default is applied only when the box is ticked. Leaving it unticked sends no request
		// about the default.
		if (cb_default.isChecked()) {
			OrderNetworkUtil.setdefaultAdress(this, id);
		}
		CommonFuction.showToast(this, "地址已保存");
		// RESULT_OK is returned to the caller. PrintFirstActivity reloads addresses for its
		// request code whatever the result.
		setResult(RESULT_OK);
		finish();
	}
}
