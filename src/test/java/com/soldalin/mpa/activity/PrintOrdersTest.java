/*
 * Covers the print flow against a local server as a newly signed-in user, with
 * SignIn.installWeChat run first. It tests the print tab's description image and links, the
 * consult screen, the order screen with upload, save and pay, and address add, edit and delete. It
 * also tests paging of the unpaid and paid order lists, the order detail and the pay result
 * screen. Helpers post to the server API as the user, create orders from one fixed address and
 * fake pulls on lists. Waits combine Wait.until with answered. Failed requests come from pointing
 * the static Globle.Url at a closed port, then restoring it.
 */
package com.soldalin.mpa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.Im.AliImEvent;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.app.UserInfo;
import com.soldalin.mpa.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import localserver.LocalServer;
import localserver.Payments;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The print orders: print tab, customer service, order screen, addresses, order list, order detail, pay result. */
@RunWith(RobolectricTestRunner.class)
public class PrintOrdersTest {
	private LocalServer server;
	private String uid;
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		server = LocalServer.start();
		// A user unique to each test keeps orders and addresses from other tests out of the lists.
		uid = SignIn.user(server, "print-user-" + System.nanoTime(), "打印用户");
		SignIn.installWeChat();
	}

	/** Calls an endpoint of the local server as this user (form POST). */
	private JSONObject api(String name, String... kv) throws Exception {
		// The token comes from UserInfo.TOKEN, not from uid. kv alternates names and values, and
		// only the values are URL-encoded, so an odd-length kv throws
		// ArrayIndexOutOfBoundsException.
		StringBuilder body = new StringBuilder("token=" + URLEncoder.encode(UserInfo.TOKEN, "UTF-8"));
		for (int i = 0; i < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// setDoOutput makes this a POST, and the whole response body is read with the \A
		// delimiter.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/index/api/" + name + "?").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/**
	 * Name and value pairs; addressAddEditDefaultAndDelete reads the values at indexes 1, 3, 5, 7
	 * and 9 for name, phone, province, city and area.
	 */
	private static final String[] ADDRESS = { "name", "张三", "phone", "13800000000", "province", "北京", "city", "北京",
			"area", "朝阳区", "street", "建国路1号" };

	/**
	 * Builds saveOrder's arguments from the twelve address entries plus "pics[0]" and one picture
	 * URL, fourteen in all, and returns the new order's id from data.
	 */
	private String order() throws Exception {
		String[] kv = new String[ADDRESS.length + 2];
		System.arraycopy(ADDRESS, 0, kv, 0, ADDRESS.length);
		kv[ADDRESS.length] = "pics[0]";
		kv[ADDRESS.length + 1] = server.url() + "/Public/img/print_desc.png";
		return api("saveOrder", kv).getJSONObject("data").getString("id");
	}

	/**
	 * Consumes the next intent recorded on the application's shadow.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setup takes the activity through create, start and resume before it is returned.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	@Test
	public void printTabShowsDescriptionAndOpensOrderScreenOrdersAndService() throws Exception {
		// The checkId extra makes the activity start on the print section.
		MainActivity main = start(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("checkId", R.id.ll_print));
		View print = main.findViewById(R.id.frame_print);
		assertEquals(View.VISIBLE, print.getVisibility());
		final LinearLayout image = (LinearLayout) print.findViewById(R.id.ll_image);
		// Both conditions are needed: the ImageView is added before its drawable is set.
		Wait.until(() -> image.getChildCount() > 0 && ((ImageView) image.getChildAt(0)).getDrawable() != null);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) image.getChildAt(0)).getDrawable();
		// The description picture is scaled to exactly the screen's width in pixels.
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, shown.getBitmap().getWidth());
		assertTrue(app.getSharedPreferences("banners", Context.MODE_PRIVATE).getString("printData", "")
				.contains("print_desc.png"));
		// Discards any pending launch, so the next() calls that follow see only these clicks.
		next();
		print.findViewById(R.id.rb_print_title).performClick();
		assertEquals(PrintFirstActivity.class.getName(), next().getComponent().getClassName());
		print.findViewById(R.id.rb_myOrders_title).performClick();
		assertEquals(OrderListActivity.class.getName(), next().getComponent().getClassName());
		// the IM helper is an app-wide singleton holding the first test's application: renew it for this one
		Field im = AliImEvent.class.getDeclaredField("mAliImEvent");
		im.setAccessible(true);
		im.set(null, null);
		AliImEvent.init(app);
		AliImEvent.getInstance(main).ImConnect(uid, "pw");
		print.findViewById(R.id.rb_result_title).performClick();
		// Advances the main looper three seconds so the click's delayed work runs before the
		// launch and toast are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ConsultActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("无法联系在线客服，请联系微信客服", ShadowToast.getTextOfLatestToast());

		// a later start shows the cached description, then the network's in its place: one picture; on a
		// screen as wide as the picture (a scale of 1.0) the bitmap shown stays drawable
		RuntimeEnvironment.setQualifiers("w48dp");
		MainActivity again = start(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("checkId", R.id.ll_print));
		final LinearLayout once = (LinearLayout) again.findViewById(R.id.frame_print).findViewById(R.id.ll_image);
		// Once no dialog is showing, the network copy has replaced the cached one, so counting the
		// children is meaningful.
		Wait.until(PrintOrdersTest::answered);
		// A single child shows that the cached picture and the network picture were not both kept.
		assertEquals(1, once.getChildCount());
		Wait.until(() -> ((ImageView) once.getChildAt(0)).getDrawable() != null);
		assertFalse(((BitmapDrawable) ((ImageView) once.getChildAt(0)).getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void consultShowsContactAndBackCloses() {
		final ConsultActivity consult = start(ConsultActivity.class, new Intent(app, ConsultActivity.class));
		// The contact text arrives asynchronously, so it is awaited before back is pressed.
		Wait.until(() -> text(consult, R.id.tv_consult).contains("mpa_kefu"));
		consult.findViewById(R.id.iv_back).performClick();
		assertTrue(consult.isFinishing());
	}

	@Test
	public void orderScreenUploadsSavesAndPaysThroughStandIn() throws Exception {
		// The address is saved before the screen opens, so the address list loads with one row.
		api("addAddress", ADDRESS);
		// Copies a picture from the local server into the cache directory and passes its path
		// under "bitmap" as the photo to print.
		File photo = new File(app.getCacheDir(), "p1.png");
		try (InputStream in = new URL(server.url() + "/Public/img/print_desc.png").openStream();
				OutputStream out = new FileOutputStream(photo)) {
			in.transferTo(out);
		}
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(photo.getPath());
		final PrintFirstActivity a = start(PrintFirstActivity.class,
				new Intent(app, PrintFirstActivity.class).putStringArrayListExtra("bitmap", paths));
		final ListView lv = (ListView) a.findViewById(R.id.lv_address);
		// Waits for both the address row and the price, which load separately.
		Wait.until(() -> lv.getAdapter().getCount() == 1 && text(a, R.id.tv_print_price).length() > 0);
		assertEquals("￥11.50", text(a, R.id.tv_print_price));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_print_palce).getVisibility());

		final TextView next = (TextView) a.findViewById(R.id.tv_first_next);
		// The first click uploads the photo and saves the order; the order number field fills only
		// after that.
		next.performClick();
		Wait.until(() -> text(a, R.id.et_order_number).length() > 0);
		Map<String, Object> saved = server.orders(uid).get(0);
		assertEquals(saved.get("orderno"), text(a, R.id.et_order_number));
		assertEquals("￥11.50", text(a, R.id.et_price));
		assertEquals("(原价  12.00)", text(a, R.id.et_normal_price));
		assertEquals("￥10.00", text(a, R.id.et_postage));
		assertEquals("建国路1号", saved.get("street"));
		// The saved picture URL holds the upload key after "/file/"; the 6 skips that marker, e.g.
		// ".../file/abc" gives "abc".
		String pic = (String) ((Map<?, ?>) ((List<?>) saved.get("pics")).get(0)).get("url");
		assertTrue(server.uploaded(pic.substring(pic.indexOf("/file/") + 6)) != null);

		next.performClick();
		// The second click starts payment; the button stays disabled until the request ends.
		assertFalse(next.isEnabled());
		Wait.until(next::isEnabled);
		assertEquals("正在跳转支付", ShadowToast.getTextOfLatestToast());
		// WeChat answers unpaid through the app's WXPayEntryActivity, which opens the pay result
		start(WXPayEntryActivity.class, Wait.started(WXPayEntryActivity.class));
		OrderCompleteActivity result = start(OrderCompleteActivity.class, Wait.started(OrderCompleteActivity.class));
		assertEquals("支付失败，请稍后再试", text(result, R.id.tv_complete_result));
		// The order stays unpaid on the server.
		assertEquals("0", server.orders(uid).get(0).get("isPaid"));
	}

	@Test
	public void addressAddEditDefaultAndDelete() throws Exception {
		final PrintFirstActivity a = start(PrintFirstActivity.class, new Intent(app, PrintFirstActivity.class));
		final ListView lv = (ListView) a.findViewById(R.id.lv_address);
		Wait.until(() -> a.findViewById(R.id.ll_nothing).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.tv_add_address).performClick();
		// Taken as a for-result launch, so the same intent can be handed back with receiveResult
		// once the form is saved.
		Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
		final PlaceModifyActivity p = start(PlaceModifyActivity.class, add);
		// ids[i] gets ADDRESS[2 * i + 1], e.g. i = 4 gives ADDRESS[9], the area. The street is
		// left empty, so the first save gets the server's missing-street error as a toast.
		int[] ids = { R.id.et_name, R.id.et_phone, R.id.et_province, R.id.et_city, R.id.et_area };
		for (int i = 0; i < ids.length; i++) {
			((EditText) p.findViewById(ids[i])).setText(ADDRESS[2 * i + 1]);
		}
		p.findViewById(R.id.tv_save).performClick();
		Wait.until(() -> "服务器异常请稍候再试！缺少参数street".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) p.findViewById(R.id.et_street)).setText("建国路1号");
		p.findViewById(R.id.tv_save).performClick();
		Wait.until(p::isFinishing);
		// Returning RESULT_OK for the add intent makes the screen reload its addresses.
		shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
		Wait.until(() -> lv.getAdapter().getCount() == 1);

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_print_edit).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
		Intent edit = forResult.intent;
		// Request code 103 and step 3 identify the edit launch.
		assertEquals(103, forResult.requestCode);
		assertEquals(3, edit.getIntExtra("step", 0));
		final PlaceModifyActivity e = start(PlaceModifyActivity.class, edit);
		// The only address is the default, so its checkbox starts checked.
		assertTrue(((CheckBox) e.findViewById(R.id.cb_default)).isChecked());
		((EditText) e.findViewById(R.id.et_name)).setText("李四");
		e.findViewById(R.id.tv_save).performClick();
		Wait.until(e::isFinishing);
		shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
		Wait.until(() -> "李四".equals(((TextView) lv.getAdapter().getView(0, null, lv)
				.findViewById(R.id.tv_print_name)).getText().toString()));
		// Editing replaces the row instead of adding one: both the list and the server keep a
		// single address.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(1, server.addresses(uid).size());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_print_palce).getVisibility());

		// A long press opens a dialog whose delete action removes the address, and the list falls
		// back to its empty view.
		row.findViewById(R.id.ll_name).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_place).performClick();
		Wait.until(() -> a.findViewById(R.id.ll_nothing).getVisibility() == View.VISIBLE);
		assertEquals(0, server.addresses(uid).size());
	}

	@Test
	@Config(qualifiers = "h3000dp")
	public void orderListTabsPagesOpensDetailAndGoesHome() throws Exception {
		// Twelve orders make one full page of ten plus two on the second page.
		for (int i = 0; i < 12; i++) {
			order();
		}
		// The controller is kept so the list can later be paused, stopped, restarted and
		// destroyed.
		ActivityController<OrderListActivity> shown = Robolectric.buildActivity(OrderListActivity.class,
				new Intent(app, OrderListActivity.class)).setup();
		final OrderListActivity list = shown.get();
		final LinearLayout payed = (LinearLayout) list.findViewById(R.id.ll_payed);
		// The paid tab opens first and is empty since nothing is paid; answered also covers the
		// unpaid page's request.
		Wait.until(() -> payed.getChildCount() == 1 && answered()); // the unpaid page as well
		assertEquals("您的订单空空如也", text(list, R.id.tv_order_state));
		list.findViewById(R.id.rb_no_pay).performClick();
		final PullToRefreshListView unpaid = (PullToRefreshListView) payed.getChildAt(0)
				.findViewById(R.id.lv_order_detail);
		Wait.until(() -> unpaid.getRefreshableView().getAdapter() != null
				&& unpaid.getRefreshableView().getAdapter().getCount() == 10 + 2);
		failedPullUp(unpaid); // the next pull-up still asks for the second page
		pullUp(unpaid);
		Wait.until(() -> unpaid.getRefreshableView().getAdapter().getCount() == 12 + 2);
		// This toast follows the last page.
		assertEquals("没有更多订单了", ShadowToast.getTextOfLatestToast());

		ListView lv = unpaid.getRefreshableView();
		// Position 1 is the first order row, and its cid is that of the twelfth order created,
		// orders(uid).get(11).
		lv.performItemClick(null, 1, 0);
		Intent detail = next();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertFalse(detail.getBooleanExtra("isPay", true));
		assertEquals("photo", detail.getStringExtra("type"));
		assertEquals(server.orders(uid).get(11).get("cid"), detail.getStringExtra("cid"));
		// the list stops while the detail is open; back from paying there it reloads the first page,
		// and a pull-up brings the second again
		shown.pause().stop();
		OrderDetailActivity d = start(OrderDetailActivity.class, detail);
		TextView pay = (TextView) d.findViewById(R.id.tv_detail_pay);
		pay.performClick();
		// The pay button is enabled again once the pay request has ended.
		Wait.until(pay::isEnabled);
		d.findViewById(R.id.iv_back).performClick();
		shown.restart().resume();
		Wait.until(() -> unpaid.getRefreshableView().getAdapter().getCount() == 10 + 2);
		pullUp(unpaid);
		Wait.until(() -> unpaid.getRefreshableView().getAdapter().getCount() == 12 + 2);

		// tv_back_home finishes this unrelated PrintFirstActivity as well as the list.
		PrintFirstActivity other = start(PrintFirstActivity.class, new Intent(app, PrintFirstActivity.class));
		list.findViewById(R.id.tv_back_home).performClick();
		assertTrue(other.isFinishing());
		assertTrue(list.isFinishing());
		shown.pause().stop().destroy();
		// After destroy the list is no longer in MPAApplication.activities.
		assertFalse(MPAApplication.activities.contains(list)); // a closed list is not kept
	}

	@Test
	@Config(qualifiers = "h3000dp")
	public void paidListPullUpAfterAFailedOneBringsTheNextPage() throws Exception {
		// Eleven paid orders: ten on the first page and one on the second.
		for (int i = 0; i < 11; i++) {
			Payments.markPaid(server, order());
		}
		final OrderListActivity list = start(OrderListActivity.class, new Intent(app, OrderListActivity.class));
		// The paid list is the one opened by default; its view exists once loaded, and answered
		// confirms the request has finished.
		Wait.until(() -> list.findViewById(R.id.lv_order_detail) != null && answered());
		final PullToRefreshListView paid = (PullToRefreshListView) list.findViewById(R.id.lv_order_detail);
		assertEquals(10 + 2, paid.getRefreshableView().getAdapter().getCount());
		failedPullUp(paid);
		pullUp(paid);
		Wait.until(() -> paid.getRefreshableView().getAdapter().getCount() == 11 + 2);
	}

	/** Pulls up while nothing answers at the app's server: the list stops refreshing. */
	private void failedPullUp(final PullToRefreshListView v) {
		// Globle.Url is static, so it must be restored before the next pull, or every later
		// request would fail too.
		Globle.Url = "http://127.0.0.1:1";
		pullUp(v);
		Wait.until(() -> !v.isRefreshing() && answered());
		Globle.Url = server.url();
	}

	@Test
	public void orderDetailPaysThroughStandInAndShowsDelivery() throws Exception {
		String cid = order();
		Intent intent = new Intent(app, OrderDetailActivity.class).putExtra("isPay", false).putExtra("cid", cid);
		final OrderDetailActivity unpaid = start(OrderDetailActivity.class, intent);
		Wait.until(() -> text(unpaid, R.id.tv_detail_number).contains((String) server.orders(uid).get(0).get("orderno")));
		assertEquals("共1张照片", text(unpaid, R.id.tv_detail_count));
		assertEquals("北京北京朝阳区建国路1号", text(unpaid, R.id.tv_detail_address));
		assertEquals(1, ((LinearLayout) unpaid.findViewById(R.id.ll_detail_photos)).getChildCount());
		final TextView pay = (TextView) unpaid.findViewById(R.id.tv_detail_pay);
		// Reset first, so a true value after the click proves this pay click set it.
		MPAApplication.isDetailToPrint = false;
		pay.performClick();
		Wait.until(pay::isEnabled);
		assertTrue(MPAApplication.isDetailToPrint);
		assertEquals("0", server.orders(uid).get(0).get("isPaid"));

		Payments.markPaid(server, cid);
		// The same intent with isPay true shows the paid layout: no pay button, and delivery text
		// that names the mail number.
		final OrderDetailActivity paid = start(OrderDetailActivity.class, intent.putExtra("isPay", true));
		assertEquals(View.GONE, paid.findViewById(R.id.tv_detail_pay).getVisibility());
		Wait.until(() -> text(paid, R.id.tv_delivery).contains("订单已支付"));
		assertTrue(text(paid, R.id.tv_delivery).contains((String) server.orders(uid).get(0).get("mailno")));
	}

	/** No request's loading dialog is still showing: every answer has arrived. */
	private static boolean answered() {
		// Any showing dialog counts as a pending request; the method returns true when none is
		// showing.
		return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
	}

	/** Drags the list up from its bottom and lets go, as a finger does (the screen is tall enough to show the last row). */
	private static void pullUp(PullToRefreshListView v) {
		// Idles 100 ms first so pending posts run. The drag starts 10 px above the bottom and
		// moves up 40 px every 10 ms for ten moves, then lifts 400 px higher at t + 120.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	/**
	 * A minimal response whose type is the pay command, so WXPayEntryActivity handles it as a pay
	 * result carrying the given errCode.
	 */
	private static BaseResp payResp(int errCode) {
		BaseResp resp = new BaseResp() {
			@Override
			public int getType() {
				return ConstantsAPI.COMMAND_PAY_BY_WX;
			}
		};
		resp.errCode = errCode;
		return resp;
	}

	@Test
	public void payResultOpensCompleteScreenWithItsButtons() {
		WXPayEntryActivity entry = start(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class));
		// A cancelled payment opens the result screen with success false and the failure text.
		entry.onResp(payResp(BaseResp.ErrCode.ERR_USER_CANCEL));
		Intent failed = next();
		assertFalse(failed.getBooleanExtra("success", true));
		assertEquals("支付失败，请稍后再试", text(start(OrderCompleteActivity.class, failed), R.id.tv_complete_result));

		entry = start(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class));
		// ERR_OK leads to the success text instead.
		entry.onResp(payResp(BaseResp.ErrCode.ERR_OK));
		OrderCompleteActivity done = start(OrderCompleteActivity.class, next());
		assertEquals("支付成功", text(done, R.id.tv_complete_result));
		done.findViewById(R.id.tv_look_order).performClick();
		assertEquals(OrderListActivity.class.getName(), next().getComponent().getClassName());
		done.findViewById(R.id.tv_back_print).performClick();
		Intent home = next();
		// Back to print returns to MainActivity, which opens on the print section.
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, home);
		assertEquals(View.VISIBLE, main.findViewById(R.id.frame_print).getVisibility());
	}
}
