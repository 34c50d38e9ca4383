/*
 * Exercises MainActivity's home screen against a local server with a signed-in user. It covers the
 * banner pager's count, its auto-roll and dot state, its click routing and its fallback to cached
 * data. It also covers the home tiles, the side-menu toggle and back handling, and the side menu's
 * nickname and links. Each test builds its own activity after setUp has signed the user in.
 */
package com.soldalin.mpa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.views.RollViewPager;

import localserver.LocalServer;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** MainActivity with its home (HomeFragment) and side menu (MenuFragment). */
@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {
	@Before
	public void setUp() {
		// Each test gets a newly started local server and the same user; the side-menu test reads
		// this nickname back.
		SignIn.user(LocalServer.start(), "u-home", "老王");
	}

	/**
	 * Consumes the next started intent, so successive calls check successive launches.
	 */
	private static String started(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void bannersRollWithDotsRouteByDescAndShowFromCacheNextStart() {
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final ViewGroup pager = (ViewGroup) main.findViewById(R.id.ll_viewpager);
		// The RollViewPager is checked only after it appears as the container's single child,
		// since the banners are loaded asynchronously.
		Wait.until(() -> pager.getChildCount() == 1);
		RollViewPager roll = (RollViewPager) pager.getChildAt(0);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.dots_ll);
		assertEquals(2, roll.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// The banner response is also kept in the "banners" preferences, which the cached start at
		// the end of this test relies on.
		assertTrue(main.getSharedPreferences("banners", 0).getString("bannerData", "").contains("照片打印"));

		// With two banners one roll step moves from item shown to 1 - shown, e.g. 0 to 1 or 1 to
		// 0, and the focus dot moves with it.
		int shown = roll.currentItem;
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // it rolls on by itself, and its dot follows
		assertEquals(1 - shown, roll.currentItem);
		assertEquals(R.drawable.dot_focus, shadowOf(dots.getChildAt(1 - shown).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(shown).getBackground()).getCreatedFromResId());
		// When the pager sits on item 0, one more roll period brings it to item 1, so the click
		// below always starts from the same item.
		if (roll.currentItem == 0) {
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		}
		// banner 1 is "照片打印": its click opens the print section
		roll.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.frame_print).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.content_frame).getVisibility());

		// Port 1 on the loopback address refuses connections, so the next activity's banner
		// request fails.
		Globle.Url = "http://127.0.0.1:1"; // nothing answers there: only the cache can fill the pager
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		ViewGroup cached = (ViewGroup) again.findViewById(R.id.ll_viewpager);
		// The count of 2 comes from the preferences entry written by the first activity.
		assertEquals(2, ((RollViewPager) cached.getChildAt(0)).getAdapter().getCount());
	}

	@Test
	public void tilesSwitchSectionsMenuTogglesAndBackAsksOnceMoreOnHome() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View home = main.findViewById(R.id.content_frame);
		View menu = main.findViewById(R.id.menu);
		// The toggle flips the menu between VISIBLE and INVISIBLE, never GONE.
		main.findViewById(R.id.iv_toggle).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		main.findViewById(R.id.iv_toggle).performClick();
		assertEquals(View.INVISIBLE, menu.getVisibility());

		main.findViewById(R.id.ll_music).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_fragment_group).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_buttom).getVisibility());
		assertEquals(View.GONE, home.getVisibility());
		back(main); // a section goes back home without the exit prompt
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());
		main.findViewById(R.id.ll_local).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.frame_myphoto).getVisibility());
		back(main);
		main.findViewById(R.id.ll_print).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.frame_print).getVisibility());
		back(main);
		main.findViewById(R.id.ll_more).performClick();
		// The more tile launches FeedbackActivity instead of switching to a section.
		assertEquals(FeedbackActivity.class.getName(), started(main));

		// Back on the home frame only shows the exit prompt toast, so the activity is still alive
		// after a single press.
		back(main);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());

		// launched with the print extra, the print section stays under its checked tab
		MainActivity printing = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("print", true)).setup().get();
		assertTrue(((RadioButton) printing.findViewById(R.id.main_rb_printPhoto)).isChecked());
		assertEquals(View.VISIBLE, printing.findViewById(R.id.frame_print).getVisibility());
		assertEquals(View.GONE, printing.findViewById(R.id.main_fragment_group).getVisibility());
	}

	/**
	 * Sends a whole back press, down then up, through dispatchKeyEvent so the activity's own key
	 * handling sees both events.
	 */
	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void sideMenuShowsNicknameAndOpensFeedbackAndAbout() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View menu = main.findViewById(R.id.menu);
		// The nickname shown is the one given at sign-in in setUp.
		assertEquals("老王", ((TextView) menu.findViewById(R.id.mine_tv_nicname)).getText().toString());
		menu.findViewById(R.id.ll_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), started(main));
		// Because started consumes each intent, this check sees only the About launch.
		menu.findViewById(R.id.ll_about_photo).performClick();
		assertEquals(AboutActivity.class.getName(), started(main));
	}
}
