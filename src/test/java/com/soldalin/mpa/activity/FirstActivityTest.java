/*
 * Drives FirstActivity's guide under Robolectric. It checks that the pager has three pages, that
 * the dots move between pages, and that the dots give way to the enter button on the last page. It
 * then checks that entering launches WXEntryActivity, and that a second launch skips the guide,
 * starting WXEntryActivity at once and finishing itself.
 */
package com.soldalin.mpa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldalin.mpa.R;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Test
	public void guideThenEnterStoresTheFlagAndNextLaunchGoesStraightOn() {
		final FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
		ViewPager vp = (ViewPager) first.findViewById(R.id.viewpager);
		View dots = first.findViewById(R.id.ll);
		View enter = first.findViewById(R.id.ll_text);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(View.VISIBLE, dots.getVisibility());
		assertEquals(View.GONE, enter.getVisibility());
		// the second dot jumps to page 2, and the current dot is the one switched off
		((View) ((android.view.ViewGroup) dots).getChildAt(1)).performClick();
		assertEquals(1, vp.getCurrentItem());
		assertTrue(!((android.view.ViewGroup) dots).getChildAt(1).isEnabled());

		// A jump without smooth scrolling lands on the third page at once, so the swap of the dots
		// for the enter button can be asserted without idling the looper.
		vp.setCurrentItem(2, false);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertEquals(View.GONE, dots.getVisibility());
		enter.performClick();
		// The launch is not checked until the shadow records a started intent, so the wait guards
		// against it being recorded later than the click.
		Wait.until(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertEquals(WXEntryActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// The second setup runs in the same test and so sees whatever the enter click stored; that
		// alone makes it go straight to WXEntryActivity and finish.
		FirstActivity again = Robolectric.setupActivity(FirstActivity.class);
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
