/*
 * Shows a first-run guide of three full-screen pictures in a ViewPager with dot indicators, then
 * hands off to WXEntryActivity. A boolean "isSplush" in the "splushsss" preferences records that
 * the guide was finished; when it is set, onCreate hides the guide and starts WXEntryActivity at
 * once. Otherwise paging moves the selected dot through onPageSelected and setCurDot, and tapping
 * a dot pages through onClick. Reaching the last picture swaps the dots for ll_text. Tapping
 * ll_text shows the splash background, saves the flag and starts WXEntryActivity after a
 * one-second pause.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soldalin.mpa.R;
import com.soldalin.mpa.adapter.ViewPagerAdapter;
import com.soldalin.mpa.wxapi.WXEntryActivity;

import java.util.ArrayList;

public class FirstActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Order here is page order; the array length sets the page count, the dot array size and the
	 * last-page test in onPageScrolled.
	 */
	private static final int[] pics = { R.drawable.whatsnew_00,
			R.drawable.whatsnew_01, R.drawable.whatsnew_02};
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private ArrayList<View> views;
	private ImageView[] dots;
	/**
	 * Index of the dot currently shown as selected (disabled); setCurDot keeps it in step with the
	 * pager.
	 */
	private int currentIndex;
	private LinearLayout ll_text;
	private LinearLayout ll;
	private RelativeLayout ll_root;
	private SharedPreferences sp;
	private boolean ismolisecond;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_first);
		ll_root=  (RelativeLayout) findViewById(R.id.ll_root);
		ll = (LinearLayout) findViewById(R.id.ll);
		ll_text = (LinearLayout) findViewById(R.id.ll_text);
		vp = (ViewPager) findViewById(R.id.viewpager);
		sp=getSharedPreferences("splushsss", MODE_PRIVATE);
		boolean isSplush=sp.getBoolean("isSplush", false);
		// When the flag is set, finish() is called, but the rest of onCreate still runs and builds
		// the pager and dots.
		if(isSplush){
			ll.setVisibility(View.GONE);
			ll_text.setVisibility(View.GONE);
			vp.setVisibility(View.GONE);
			ll_root.setBackgroundResource(R.drawable.bg_transparent);
			Intent intent=new Intent(FirstActivity.this,WXEntryActivity.class);
			startActivity(intent);
			finish();
		}else{
			ll.setVisibility(View.VISIBLE);
			ll_text.setVisibility(View.GONE);
			vp.setVisibility(View.VISIBLE);
		}

		// 初始化引导页面
		views = new ArrayList<View>();
		// 定义一个布局并设置参数
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// 初始化引导图片列表
		for (int i = 0; i < pics.length; i++) {
			// Each picture becomes its own ImageView, stretched with FIT_XY to fill the page.
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(mParams);
			iv.setImageResource(pics[i]);
			views.add(iv);
		}

		// 初始化Adapter
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);
		ll_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 ll.setVisibility(View.GONE);
				vp.setVisibility(View.GONE);
				ll_root.setBackgroundResource(R.drawable.splush);
					// The one-second sleep runs off the UI thread so the splash background can
					// show before WXEntryActivity starts.
					Thread thread=new Thread(){
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								Intent intent=new Intent(FirstActivity.this,WXEntryActivity.class);
								startActivity(intent);
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					thread.start();
				// Saving the flag makes the next launch take the isSplush branch and skip the
				// guide.
				sp.edit().putBoolean("isSplush", true).commit();
				ll_text.setVisibility(View.INVISIBLE);
			}
		});

		initDots();
	}

	/**
	 * 初始化小圆点
	 */
	private void initDots() {

		// The array has pics.length (3) slots, but the loop fills only pics.length-1 (2) from ll's
		// children, so dots[2] stays null; setCurDot's upper bound keeps it from being read.
		dots = new ImageView[pics.length];
System.out.println(pics.length -1);
		// 循环取得小点
		for (int i = 0; i < pics.length-1; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为灰色
			dots[i].setOnClickListener(this);
			// The index stored as the tag is read back in onClick to page to that picture.
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);//设置为白色，即选中状态
	}

	public void onPageScrollStateChanged(int state) {
		

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 如果(position+1)﹦﹦pics.length表示到了最后一个页面
		if ((position + 1) == pics.length) {
			ll_text.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
		} else {
			ll_text.setVisibility(View.GONE);
			ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 页面跳转完后得到调用
	 */
	public void onPageSelected(int position) {
		System.out.println(position +"++++++");
		setCurDot(position);
	}

	public void onClick(View v) {
		// The tag set in initDots must be an Integer here; this listener is only attached to the
		// dots.
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}

	/**
	 * 选中当前引导页
	 */
	private void setCurView(int position) {
		// Out-of-range positions are ignored rather than passed to the pager.
		if (position < 0 || position >= pics.length) {
			return;
		}
		vp.setCurrentItem(position);

	}

	/**
	 * 设置当前的小点的位置 选中的变白色，未选中的变灰色
	 */
	private void setCurDot(int positon) {
		// The upper bound pics.length-2 (1 for three pictures) limits updates to the dots that
		// exist, so on the last page the previous dot stays selected; a repeat of the current
		// index returns early. Example: currentIndex 0 and positon 1 disables dots[1], re-enables
		// dots[0] and sets currentIndex to 1.
		if (positon < 0 || positon > pics.length - 2 || currentIndex == positon) {
			return;
		}
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}
}
