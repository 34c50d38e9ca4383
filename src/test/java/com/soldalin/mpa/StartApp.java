package com.soldalin.mpa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldalin.mpa.activity.FirstActivity;
import com.soldalin.mpa.activity.MainActivity;
import com.soldalin.mpa.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;

/**
 * The start: runs the app with Robolectric as its host and the local server behind it, as a user would meet it.
 * Not part of the default test run: mvn -B test -Dtest=StartApp. Screens go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	private int shot;

	@Test
	public void start() throws Exception {
		LocalServer server = LocalServer.start();
		server.pointApp();
		Media.install();
		SignIn.installWeChat();
		long day = System.currentTimeMillis() / 1000;
		for (int i = 0; i < 4; i++) {
			Media.image("DCIM/Camera/IMG_000" + i + ".png", day - i * 86400L);
		}

		// First launch: the guide pages, then the login screen.
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		show(first, "guide");
		ViewPager pager = (ViewPager) first.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		show(first, "guide-last");
		first.findViewById(R.id.ll_text).performClick();
		Activity login = launch(WXEntryActivity.class);
		show(login, "login");

		// The user signs in with WeChat: the stand-in answers with a code, the app's own code signs in through
		// the local server's WeChat API and register endpoint, and reaches the home screen.
		login.findViewById(R.id.rl_login).performClick();
		launch(WXEntryActivity.class);
		MainActivity home = (MainActivity) launch(MainActivity.class);
		Wait.until(() -> ((ViewGroup) home.findViewById(R.id.ll_viewpager)).getChildCount() > 0);
		show(home, "home");
		home.findViewById(R.id.iv_toggle).performClick();
		show(home, "side-menu");

		// Second launch: guide and login are skipped and the signed-in user reaches the home screen.
		Robolectric.buildActivity(FirstActivity.class).setup();
		Activity splash = launch(WXEntryActivity.class);
		show(splash, "splash");
		// The splash moves on when its fade-in animation ends or when it is tapped; Robolectric runs no
		// animation frames, so the start taps it.
		splash.findViewById(R.id.wxentity_rl).performClick();
		MainActivity main = (MainActivity) launch(MainActivity.class);
		Wait.until(() -> ((ViewGroup) main.findViewById(R.id.ll_viewpager)).getChildCount() > 0);
		show(main, "home-again");
	}

	/** Waits until the app starts an activity of this type (passing over other intents, such as permission requests) and starts it. */
	private static Activity launch(Class<? extends Activity> type) {
		return Robolectric.buildActivity(type, Wait.started(type)).setup().get();
	}

	private void show(Activity activity, String name) throws Exception {
		Bitmap bitmap = draw(activity);
		File dir = new File(System.getProperty("user.dir"), "target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + file.getName() + " (" + activity.getClass().getSimpleName() + "):" + texts);
	}

	/** Lays out and draws the activity's window at the display's size, as the host's renderer does for a frame. */
	private static Bitmap draw(Activity activity) {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
