/*
 * Wraps backend endpoints in static methods. Each method builds loopj RequestParams that begin
 * with the session token from UserInfo.TOKEN and creates an anonymous GetDataFromServer callback.
 * It passes both, a dialog and Globle.TimteOut to a NetworkUtil or NetworkUtilSecond send method,
 * with a URL made by appending an endpoint path to Globle.Url. Many callbacks read the reply's
 * "status" and forward it to the caller's SucessFromServer only when it equals "ok"; otherwise
 * they toast the server's "reason". The order methods parse the reply with Gson into OrderModel
 * and fill the caller's EditTexts, and payOrder turns its reply into a payment request. Every
 * method leaves the String overload of onSuccess empty.
 */
package com.soldalin.mpa.util;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.model.DataModel;
import com.soldalin.mpa.model.OrderModel;
import com.soldalin.mpa.util.Interface.GetDataFromServer;
import com.soldalin.mpa.util.Interface.SucessFromServer;
import com.soldalin.mpa.views.Mydialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share state only through the UserInfo and
 * Globle statics they read.
 */
public class OrderNetworkUtil {

	/**
	 * Marks the address with the given id as the default by posting it under "aid". Nothing
	 * reaches the caller: an "ok" reply is only printed, and any other status shows a toast.
	 */
	public static void setdefaultAdress(final Activity context, String id) {
		RequestParams paramsPlace = new RequestParams();
		paramsPlace.put("token", UserInfo.TOKEN);
		paramsPlace.put("aid", id);
		GetDataFromServer getDataPlaceFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					// getString throws if "status" is missing, and the catch below turns that into
					// the generic toast instead of letting the exception leave the callback.
					if (jsonInfo.getString("status").equals("ok")) {
						System.out.println(jsonInfo + "setDefaultAddress"
								+ "+++++status");
					} else {
						// The server's reason is appended straight after the generic message. If
						// "reason" is also missing, getString throws and the catch shows the
						// message alone.
						CommonFuction.showToast(context, "服务器异常请稍候再试！"
								+ jsonInfo.getString("reason"));
					}
				} catch (Throwable e) {
					e.printStackTrace();
					CommonFuction.showToast(context, "服务器异常请稍候再试！");
				}

			}

			// A network failure for this request is not reported anywhere: no toast, and no
			// callback to the caller.
			@Override
			public void onFail(Throwable throwable) {

			}
		};

		// Each call builds a new dialog with CommonFuction.createDialog and passes false as the
		// last argument to postToServer5. saveOrder2 passes true to the same method.
		NetworkUtil.postToServer5(context, Globle.Url
				+ "/index/api/setDefaultAddress?", paramsPlace,
				getDataPlaceFromServer, CommonFuction.createDialog(context),
				Globle.TimteOut, false);

	}

	/**
	 * Posts a new address. The three region names go out as "province", "city" and "area", the
	 * free text as "street", and telephone under the key "phone". Only an "ok" reply is forwarded,
	 * as the whole JSONObject, to sucessFrom.onSuccess.
	 */
	public static void addAdress(final Activity context, String name,
			String telephone, String mCurrentProviceName,
			String mCurrentCityName, String mCurrentDistrictName, String content, final SucessFromServer sucessFrom) {
		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		params.put("name", name);
		params.put("phone", telephone);
		params.put("province", mCurrentProviceName);
		params.put("city", mCurrentCityName);
		params.put("area", mCurrentDistrictName);
		params.put("street", content);

		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					// Logging happens before the status check, so error replies are printed as
					// well.
					System.out.println(jsonInfo + "addAdress" + "+++++status");
					if (jsonInfo.getString("status").equals("ok")) {
						sucessFrom.onSuccess(jsonInfo);
					} else {
						CommonFuction.showToast(context, "服务器异常请稍候再试！"
								+ jsonInfo.getString("reason"));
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

		NetworkUtil.postToServer5(context, Globle.Url
				+ "/index/api/addAddress?", params, getDataFromServer,
				CommonFuction.createDialog(context), Globle.TimteOut, false);

	}

	/**
	 * Unlike the status-checking methods, this forwards every parsed reply to sucessFrom without
	 * looking at "status", so the caller has to check it. Network failures go to
	 * sucessFrom.onFail. The list view and empty-state layout are not touched here; they are only
	 * passed on to getToServer1.
	 */
	public static void getAdressList(final Activity context,
			final SucessFromServer sucessFrom, ListView lv_message,
			LinearLayout ll_nothing) {
		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);

		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {
				sucessFrom.onSuccess(jsonInfo);

			}

			@Override
			public void onFail(Throwable throwable) {
                sucessFrom.onFail(throwable);
			}
		};

		NetworkUtil.getToServer1(context, Globle.Url
				+ "/index/api/getAddressList?", params, getDataFromServer,
				CommonFuction.createDialog(context), Globle.TimteOut,
				lv_message, ll_nothing);
	}
	
	/**
	 * Sends only the token. Any parsed reply goes to sucessFrom unchecked, and a network failure
	 * is dropped without a toast or callback.
	 */
	public static void getCustomerService(final Activity context,
			final SucessFromServer sucessFrom) {
		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);

		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {
				sucessFrom.onSuccess(jsonInfo);

			}

			@Override
			public void onFail(Throwable throwable) {

			}
		};

		NetworkUtil.getToServer(context, Globle.Url
				+ "/index/api/getCustomerService?", params, getDataFromServer,
				CommonFuction.createDialog(context), Globle.TimteOut);
	}
	
	/**
	 * Same shape as getCustomerService, differing only in the endpoint path: the reply is
	 * forwarded unchecked and failures are dropped.
	 */
	public static void getBannerData(final Activity context,
			final SucessFromServer sucessFrom) {
		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);

		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {
				sucessFrom.onSuccess(jsonInfo);

			}

			@Override
			public void onFail(Throwable throwable) {

			}
		};

		NetworkUtil.getToServer(context, Globle.Url
				+ "/index/api/getBannerData?", params, getDataFromServer,
				CommonFuction.createDialog(context), Globle.TimteOut);
	}
	
	/**
	 * Same shape as getBannerData, pointed at the index banner endpoint instead.
	 */
	public static void getIndexBannerData(final Activity context,
			final SucessFromServer sucessFrom) {
		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);

		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {
				sucessFrom.onSuccess(jsonInfo);

			}

			@Override
			public void onFail(Throwable throwable) {

			}
		};

		NetworkUtil.getToServer(context, Globle.Url
				+ "/index/api/getIndexBannerData?", params, getDataFromServer,
				CommonFuction.createDialog(context), Globle.TimteOut);
	}

	/**
	 * Creates an order for cid from the delivery fields of thirdDataModel. On "ok" it fills the
	 * six EditTexts from the parsed OrderModel, then hands orderModel.data.id to sucessFrom.
	 */
	public static void saveOrder(final Activity context, final SucessFromServer sucessFrom, DataModel thirdDataModel,
			String cid, final EditText et_order_number, final EditText et_postage, final EditText et_commodity,
			final EditText et_price, final EditText et_total, final EditText et_normal_price, String[] imageParam, final Mydialog createDialog) {

		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		params.put("cid", cid);
		params.put("name", thirdDataModel.name);
		params.put("phone", thirdDataModel.phone);
		params.put("province", thirdDataModel.province);
		params.put("city", thirdDataModel.city);
		params.put("area", thirdDataModel.area);
		params.put("street", thirdDataModel.street);
		params.put("sys", "moliAndroid");
		params.put("pics", "null");

		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					if (jsonInfo.getString("status").equals("ok")) {
						// Gson maps the whole reply onto OrderModel, so the order fields come from
						// its data member. If "data" is absent, data is null and the field reads
						// throw into the catch below.
						Gson gson = new Gson();
						OrderModel orderModel = gson.fromJson(
								jsonInfo.toString(), OrderModel.class);
						System.out.println(jsonInfo + "saveOrder"
								+ "+++++status");
						et_order_number.setText(orderModel.data.orderNumber);// 订单号
						et_commodity.setText(orderModel.data.descption);// 商品描述
						// Amounts are shown with a ￥ prefix, so a price of 12.5 becomes "￥12.5".
						// et_total shows photoFee as sent; nothing is summed here.
						et_price.setText("￥"
								+ orderModel.data.price);// 商品价格
						et_normal_price.setText("￥" + orderModel.data.primePrice);//原价
						et_postage.setText("￥" + orderModel.data.postage);// 运费
						et_total.setText("￥"
								+ orderModel.data.photoFee);// 总金额
						// The id reaches the caller only after every field has been set. An
						// exception in any earlier line skips this callback and shows the toast
						// instead.
						sucessFrom.onSuccess(orderModel.data.id);

					} else {
						CommonFuction.showToast(context, "服务器异常请稍候再试！"
								+ jsonInfo.getString("reason"));
						// The caller's dialog is dismissed here only on the error and exception
						// paths, and the isShowing check avoids dismissing one that is already
						// closed.
						if (createDialog.isShowing()) {
							createDialog.dismiss();
						}

					}
				} catch (Throwable e) {
					e.printStackTrace();
					CommonFuction.showToast(context, "服务器异常请稍候再试！");
					if (createDialog.isShowing()) {
						createDialog.dismiss();
					}
				}

			}

			@Override
			public void onFail(Throwable throwable) {

			}
		};

		// The caller's own createDialog is passed to postToServer3 instead of a new one, so the
		// dialog tied to the request is the same one the failure paths dismiss.
		NetworkUtil.postToServer3(context, Globle.Url
				+ "/index/api/saveOrder?", params, getDataFromServer,
				createDialog, Globle.TimteOut);

	}
	
	/**
	 * Same order request as saveOrder, but the picture paths from mlist are sent under "pics". The
	 * original price is formatted differently, and a network failure is reported to
	 * sucessFrom.onFail and shown as a toast.
	 */
	public static void saveOrder2(final Activity context, final SucessFromServer sucessFrom, DataModel thirdDataModel,
			String cid, final EditText et_order_number, final EditText et_postage, final EditText et_commodity,
			final EditText et_price, final EditText et_total, final EditText et_normal_price, ArrayList<String> mlist, final Mydialog createDialog) {

		// Copies mlist into a String[] in list order for the "pics" parameter. An empty list gives
		// a zero-length array.
		String[] string = new String[mlist.size()];
		for (int i = 0; i < mlist.size(); i++) {
			string[i] = mlist.get(i);
		}
		
		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		params.put("cid", cid);
		params.put("name", thirdDataModel.name);
		params.put("phone", thirdDataModel.phone);
		params.put("province", thirdDataModel.province);
		params.put("city", thirdDataModel.city);
		params.put("area", thirdDataModel.area);
		params.put("street", thirdDataModel.street);
		params.put("sys", "moliAndroid");
		params.put("pics",  string);

		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					if (jsonInfo.getString("status").equals("ok")) {
						Gson gson = new Gson();
						OrderModel orderModel = gson.fromJson(
								jsonInfo.toString(), OrderModel.class);
						System.out.println(jsonInfo + "saveOrder" + "+++++status");
						// The original price is shown in parentheses without the ￥ sign:
						// primePrice 29 gives "(原价  29)". The other amounts keep the ￥ prefix.
						et_normal_price.setText("(原价  " + orderModel.data.primePrice + ")");// 原价
						et_order_number.setText(orderModel.data.orderNumber);// 订单号
						et_commodity.setText(orderModel.data.descption);// 商品描述
						et_price.setText("￥" + orderModel.data.price);// 商品价格
						et_postage.setText("￥" + orderModel.data.postage);// 运费
						et_total.setText("￥" + orderModel.data.photoFee);// 总金额
						sucessFrom.onSuccess(orderModel.data.id);
					} else {
						CommonFuction.showToast(context, "服务器异常请稍候再试！"
								+ jsonInfo.getString("reason"));

					}
				} catch (Throwable e) {
					e.printStackTrace();
					// The dismiss here runs before the toast and, unlike saveOrder, without an
					// isShowing check.
					createDialog.dismiss();
					CommonFuction.showToast(context, "服务器异常请稍候再试！");
				}

			}

			@Override
			public void onFail(Throwable throwable) {
				// Tells the caller first, then closes the dialog and shows the connection-failure
				// toast.
				sucessFrom.onFail(throwable);
				createDialog.dismiss();
				Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		};

		// Passes true as the last argument to postToServer5; every other postToServer5 call in
		// this class passes false.
		NetworkUtil.postToServer5(context, Globle.Url
				+ "/index/api/saveOrder?", params, getDataFromServer,
				createDialog, Globle.TimteOut, true);

	}
	
	/**
	 * Same parameters and field display as saveOrder2, but sent through
	 * NetworkUtilSecond.postToServer5, which takes no trailing flag. A network failure shows a
	 * toast and closes the dialog without calling sucessFrom.onFail.
	 */
	public static void saveOrder3(final Activity context, final SucessFromServer sucessFrom, DataModel thirdDataModel,
			String cid, final EditText et_order_number, final EditText et_postage, final EditText et_commodity,
			final EditText et_price, final EditText et_total, final EditText et_normal_price, ArrayList<String> mlist, final Mydialog createDialog) {

		String[] string = new String[mlist.size()];
		for (int i = 0; i < mlist.size(); i++) {
			string[i] = mlist.get(i);
		}
		

		
		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					if (jsonInfo.getString("status").equals("ok")) {
						Gson gson = new Gson();
						OrderModel orderModel = gson.fromJson(
								jsonInfo.toString(), OrderModel.class);
						System.out.println(jsonInfo + "saveOrder"
								+ "+++++status");
						et_order_number.setText(orderModel.data.orderNumber);// 订单号
						et_commodity.setText(orderModel.data.descption);// 商品描述
						et_price.setText("￥" + orderModel.data.price);// 商品价格
						et_normal_price.setText("(原价  " + orderModel.data.primePrice + ")");// 原价
						et_postage.setText("￥" + orderModel.data.postage);// 运费
						et_total.setText("￥" + orderModel.data.photoFee);// 总金额
						sucessFrom.onSuccess(orderModel.data.id);

					} else {
						CommonFuction.showToast(context, "服务器异常请稍候再试！"
								+ jsonInfo.getString("reason"));
						if (createDialog.isShowing()) {
							createDialog.dismiss();
						}

					}
				} catch (Throwable e) {
					e.printStackTrace();
					CommonFuction.showToast(context, "服务器异常请稍候再试！");
					if (createDialog.isShowing()) {
						createDialog.dismiss();
					}

				}
			}

			@Override
			public void onFail(Throwable throwable) {
				CommonFuction.showToast(context, "服务器异常请稍候再试！");
				if (createDialog.isShowing()) {
					createDialog.dismiss();
				}

			}
		};
		
		// The params are built after the callback here. The order does not matter, because the
		// callback never reads them and nothing is sent until postToServer5 runs.
		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		params.put("cid", cid);
		params.put("name", thirdDataModel.name);
		params.put("phone", thirdDataModel.phone);
		params.put("province", thirdDataModel.province);
		params.put("city", thirdDataModel.city);
		params.put("area", thirdDataModel.area);
		params.put("street", thirdDataModel.street);
		params.put("sys", "moliAndroid");
		params.put("pics",  string);

		NetworkUtilSecond.postToServer5(context, Globle.Url
				+ "/index/api/saveOrder?", params, getDataFromServer,
				createDialog, Globle.TimteOut);

	}

	/**
	 * isPaid and page go out as integers. Only "ok" replies reach sucessFrom.onSuccess; a network
	 * failure reaches its onFail, and a toast says so.
	 */
	public static void getOrderList(final Activity context, int isPaid, int page, final SucessFromServer sucessFrom) {

		// isPaid and page are sent exactly as given, with no range check, so any paging bounds are
		// the caller's or the server's concern.
		RequestParams unpayParams = new RequestParams();
		unpayParams.put("token", UserInfo.TOKEN);
		unpayParams.put("isPaid", isPaid);
		unpayParams.put("page", page);

		GetDataFromServer getUnpayDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					if (jsonInfo.getString("status").equals("ok")) {
						sucessFrom.onSuccess(jsonInfo);
					} else {
						CommonFuction.showToast(context, "服务器异常请稍候再试！"
								+ jsonInfo.getString("reason"));

					}
				} catch (Throwable e) {
					e.printStackTrace();
					CommonFuction.showToast(context, "服务器异常请稍候再试！");

				}

			}

			@Override
			public void onFail(Throwable throwable) {
				sucessFrom.onFail(throwable);
				CommonFuction.showToast(context, "网络连接失败，请稍后再试");
			}
		};

		// Each page request gets its own dialog from CommonFuction.createDialog.
		NetworkUtil.getToServer(context, Globle.Url
				+ "/index/api/getOrderList?", unpayParams,
				getUnpayDataFromServer, CommonFuction.createDialog(context),
				Globle.TimteOut);
	}

	/**
	 * Requests the data of the single order identified by cid from the getOrderData endpoint. Only
	 * "ok" replies reach sucessFrom, and network failures are not reported.
	 */
	public static void getOneOrderList(final Activity context, String cid, final SucessFromServer sucessFrom) {

		RequestParams unpayParams = new RequestParams();
		unpayParams.put("token", UserInfo.TOKEN);
		unpayParams.put("cid", cid);

		GetDataFromServer getUnpayDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					if (jsonInfo.getString("status").equals("ok")) {
						sucessFrom.onSuccess(jsonInfo);
					} else {
						CommonFuction.showToast(context, "服务器异常请稍候再试！"
								+ jsonInfo.getString("reason"));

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

		NetworkUtil.getToServer(context, Globle.Url
				+ "/index/api/getOrderData?", unpayParams,
				getUnpayDataFromServer, CommonFuction.createDialog(context),
				Globle.TimteOut);
	}

	/**
	 * Sends picsCount as an integer and forwards the whole "ok" reply. No price is read or
	 * computed here, so the caller extracts it from the JSON.
	 */
	public static void getPrice(final Activity context, int picsCount, final SucessFromServer sucessFrom) {

		RequestParams unpayParams = new RequestParams();
		unpayParams.put("token", UserInfo.TOKEN);
		unpayParams.put("picsCount", picsCount);

		GetDataFromServer getUnpayDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					if (jsonInfo.getString("status").equals("ok")) {
						sucessFrom.onSuccess(jsonInfo);

					} else {
						CommonFuction.showToast(context, "服务器异常请稍候再试！"
								+ jsonInfo.getString("reason"));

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

		NetworkUtil.getToServer(context, Globle.Url
				+ "/index/api/getPrice?", unpayParams,
				getUnpayDataFromServer, CommonFuction.createDialog(context),
				Globle.TimteOut);
	}

	/**
	 * Requests prepay data for order cid along with the stored UserInfo.OPENID. It then builds a
	 * PayReq from the reply's "data" object and hands it to api.
	 */
	public static void payOrder(final Activity context, String cid, final TextView tv_first_next, final IWXAPI api) {

		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		params.put("cid", cid);
		params.put("openId", UserInfo.OPENID);
		System.out.println(UserInfo.OPENID + " UserInfo.OPENID");
		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					if (jsonInfo.getString("status").equals("ok")) {
						System.out.println(jsonInfo + "+++++status");
						// Reaches "data" by re-parsing the reply text. A missing key among the
						// seven read below makes getString throw before sendReq runs; the catch
						// then re-enables the button and shows a toast.
						JSONObject json = new JSONObject(jsonInfo.toString()).getJSONObject("data");

						PayReq req = new PayReq();
						req.appId = json.getString("appid");
						req.partnerId = json.getString("partnerid");
						req.prepayId = json.getString("prepayid");
						req.nonceStr = json.getString("noncestr");
						req.timeStamp = json.getString("timestamp");
						req.packageValue = json.getString("package");
						req.sign = json.getString("sign");
						req.extData = "app data";
						Toast.makeText(context, "正在跳转支付", Toast.LENGTH_SHORT).show();
						// Only the request is sent here; nothing in this callback receives the
						// payment outcome. The button is re-enabled right after sending.
						api.sendReq(req);
						tv_first_next.setEnabled(true);
					} else {
						// tv_first_next is re-enabled on "ok", on a literal "error" status, on an
						// exception and on a network failure. A status that is neither "ok" nor
						// "error" leaves the button unchanged and shows nothing.
						if (jsonInfo.getString("status").equals("error")) {
							tv_first_next.setEnabled(true);
							CommonFuction.showToast(context, "服务器异常请稍候再试！"
									+ jsonInfo.getString("reason"));
						}

					}
				} catch (Throwable e) {
					e.printStackTrace();
					tv_first_next.setEnabled(true);
					CommonFuction.showToast(context, "服务器异常请稍候再试！");
				}

			}

			@Override
			public void onFail(Throwable throwable) {
				tv_first_next.setEnabled(true);

			}
		};

		NetworkUtil.postToServer5(context, Globle.Url
				+ "/index/api/getPayOrder?", params, getDataFromServer,
				CommonFuction.createDialog(context), Globle.TimteOut, false);
	}

	/**
	 * Looks up shipment tracking for mailno through the getExpress endpoint. Only "ok" replies are
	 * forwarded, and only an "error" status shows a toast, so any other status is dropped without
	 * notice.
	 */
	public static void watchDelivery(final Activity context, final SucessFromServer sucessFrom, String mailno) {

		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		params.put("mailno", mailno);
		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					if (jsonInfo.getString("status").equals("ok")) {
						System.out.println(jsonInfo + "+++++status");
						sucessFrom.onSuccess(jsonInfo);
					} else {
						if (jsonInfo.getString("status").equals("error")) {
							CommonFuction.showToast(context, "服务器异常请稍候再试！"
									+ jsonInfo.getString("reason"));
						}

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

		NetworkUtil.getToServer(context, Globle.Url
				+ "/index/api/getExpress?", params, getDataFromServer,
				CommonFuction.createDialog(context), Globle.TimteOut);
	}

	/**
	 * Sends only the token and uses the same ok/error handling as watchDelivery. Network failures
	 * are not reported.
	 */
	public static void getSubtitlesJsonVer(final Activity context,
			final SucessFromServer sucessFrom) {

		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					if (jsonInfo.getString("status").equals("ok")) {
						System.out.println(jsonInfo + "getSubtitlesJsonVer"
								+ "+++++status");
						sucessFrom.onSuccess(jsonInfo);
					} else {
						if (jsonInfo.getString("status").equals("error")) {
							CommonFuction.showToast(context, "服务器异常请稍候再试！"
									+ jsonInfo.getString("reason"));
						}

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

		NetworkUtil.getToServer(context, Globle.Url
				+ "/index/api/getSubtitlesJsonVer?", params,
				getDataFromServer, CommonFuction.createDialog(context),
				Globle.TimteOut);

	}
	
	/**
	 * Forwards every reply with no status check. The try only catches exceptions thrown by println
	 * or the caller's onSuccess and turns them into the generic toast.
	 */
	public static void getSubtitlesJson(final Activity context,
			final SucessFromServer sucessFrom) {

		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
						System.out.println(jsonInfo + "getSubtitlesJsonVer"
								+ "+++++status");
						sucessFrom.onSuccess(jsonInfo);
					
				} catch (Throwable e) {
					e.printStackTrace();
					CommonFuction.showToast(context, "服务器异常请稍候再试！");

				}

			}

			@Override
			public void onFail(Throwable throwable) {

			}
		};

		NetworkUtil.getToServer(context, Globle.Url
				+ "/index/api/getSubtitlesJson?", params,
				getDataFromServer, CommonFuction.createDialog(context),
				Globle.TimteOut);

	}
	/**
	 * Posts str with the from and to values; the reply is forwarded only on "ok", and only an
	 * "error" status shows the reason. Unlike every other call in this class, null is passed where
	 * a dialog goes.
	 */
	public static void translate(final Activity context,
			final SucessFromServer sucessFrom, String from, String to,
			String str) {

		RequestParams params = new RequestParams();
		params.put("token", UserInfo.TOKEN);
		params.put("from", from);
		params.put("to", to);
		params.put("str", str);
		GetDataFromServer getDataFromServer = new GetDataFromServer() {

			@Override
			public void onSuccess(String jsonInfo) {

			}

			@Override
			public void onSuccess(JSONObject jsonInfo) {

				try {
					if (jsonInfo.getString("status").equals("ok")) {
						System.out.println(jsonInfo + "translate"
								+ "+++++status");
						sucessFrom.onSuccess(jsonInfo);
					} else {
						if (jsonInfo.getString("status").equals("error")) {
							CommonFuction.showToast(context, "服务器异常请稍候再试！"
									+ jsonInfo.getString("reason"));
						}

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

		NetworkUtil.postToServer5(context, Globle.Url
				+ "/index/api/translate?", params, getDataFromServer, null,
				Globle.TimteOut, false);

	}
}
