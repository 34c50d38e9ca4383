/*
 * Checks that AboutActivity's about_tv shows the version label followed by 1.0 right after the
 * activity is set up.
 */
package com.soldalin.mpa.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.soldalin.mpa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheManifestVersion() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.about_tv)).getText().toString());
	}
}
