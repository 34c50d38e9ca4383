/*
 * Two tests cover EmployActivity, which receives its pictures as an ArrayList of GridItem under
 * the "employImage" extra. The first writes a three-byte file to external storage and waits for it
 * to load into the image view. It then taps make and waits until the server holds one album and
 * the activity is finishing. The second taps change with an empty list, then checks that
 * MPAApplication.isEmployToLocal is set and that the already running MainActivity shows its local
 * photo frame. Its confirm button must then start EmployActivity again.
 */
package com.soldalin.mpa.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.mpa.R;
import com.soldalin.mpa.SignIn;
import com.soldalin.mpa.Wait;
import com.soldalin.mpa.activity.EmployActivity;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.app.MPAApplication;
import com.soldalin.mpa.model.GridItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import localserver.LocalServer;

/** Template use: the chosen picture shows and becomes an album; another picture is chosen in local photos. */
@RunWith(RobolectricTestRunner.class)
public class EmployActivityTest {

	@Test
	public void chosenPictureShowsAndBecomesAlbum() throws Exception {
		final LocalServer server = LocalServer.start();
		final String uid = SignIn.user(server, "employ-" + System.nanoTime(), "tester");
		File pic = new File(Environment.getExternalStorageDirectory(), "employ.jpg");
		FileOutputStream out = new FileOutputStream(pic);
		out.write(new byte[] {1, 2, 3});
		out.close();
		ArrayList<GridItem> chosen = new ArrayList<GridItem>();
		// Both path arguments point at the same file on disk, and the third argument is left null.
		chosen.add(new GridItem(pic.getPath(), pic.getPath(), null));
		final EmployActivity employ = Robolectric.buildActivity(EmployActivity.class,
				new Intent().putExtra("employImage", chosen)).setup().get();
		final ImageView image = (ImageView) employ.findViewById(R.id.employ_iv_image);
		// The image loads asynchronously, so the test waits for a drawable before tapping make.
		Wait.until(() -> image.getDrawable() != null);
		employ.findViewById(R.id.employ_tv_make).performClick();
		// Album creation on the server and the activity finishing are polled as one condition,
		// since both complete asynchronously after the click.
		Wait.until(() -> server.albums(uid).size() == 1 && employ.isFinishing());
	}

	@Test
	public void changeOpensLocalPhotosInEmployMode() {
		SignIn.user(LocalServer.start(), "employ-change", "tester");
		// MainActivity must exist before change is tapped, because the assertions below read its
		// views and start from its confirm button.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EmployActivity employ = Robolectric.buildActivity(EmployActivity.class,
				new Intent().putExtra("employImage", new ArrayList<GridItem>())).setup().get();
		employ.findViewById(R.id.employ_tv_change).performClick();
		assertTrue(MPAApplication.isEmployToLocal && employ.isFinishing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.frame_myphoto).getVisibility());
		main.findViewById(R.id.tv_confirm).performClick();
		assertEquals(EmployActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
