/*
 * Checks SplashScreen: it shows the app name, starts HomeTelec exactly once when the interstitial
 * fails, and Back closes it without starting Home.
 */
package com.oblelin.remoteforlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

	@Test
	public void splashStartsHomeOnceWhenTheInterstitialFails() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(splash.getString(R.string.app_name), ((TextView) shadowOf(splash).getContentView()).getText());

		idle();
		assertEquals(HomeTelec.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// 11 s of clock run past any delayed start, so a second HomeTelec would show up here.
		idleFor(11000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backClosesSplashWithoutHome() {
		// Not made visible, so the interstitial's answer waits in the queue until after Back.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().start().resume().get();
		press(splash, KeyEvent.KEYCODE_BACK);
		// Back came first, so nothing is started even after the queued work runs.
		idleFor(11000);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
