package com.soldalin.mpa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: network callbacks arrive there from other threads. */
public final class Wait {
	private Wait() {
	}

	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("condition not met in time");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the app starts an activity of this type, passing over other intents (such as permission requests); returns its intent. */
	public static Intent started(Class<? extends Activity> type) {
		Intent[] found = new Intent[1];
		until(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& found[0].getComponent() != null && found[0].getComponent().getClassName().equals(type.getName()));
		return found[0];
	}
}
