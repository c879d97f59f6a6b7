package com.oblelin.remoteforlg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalvaren.manager.TeleCommandeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.TvStandIn;

/**
 * The app's start (not a test): boots SplashScreen under Robolectric, with the TV stand-in on
 * loopback, follows it to HomeTelec and prints what the screen shows.
 * Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		TvStandIn tv = new TvStandIn();
		RuntimeEnvironment.getApplication().getSharedPreferences(TeleCommandeManager.PREFS, Context.MODE_PRIVATE)
				.edit().putString(TeleCommandeManager.SCAN_ADDRESS, "127.0.0.1").commit();

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(splash).getNextStartedActivity();
		HomeTelec screen = Robolectric.buildActivity(HomeTelec.class, home).setup().get();
		for (int i = 0; i < 50 && TeleCommandeManager.getInstance(screen).isScanning(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("Title:    " + screen.getSupportActionBar().getTitle());
		System.out.println("Subtitle: " + screen.getSupportActionBar().getSubtitle());
		ListView drawer = (ListView) screen.findViewById(R.id.right_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			System.out.println("Drawer:   " + ((com.dalvaren.dao.ItemMenu) drawer.getAdapter().getItem(i)).getTitre());
		}
		tv.stop();
	}
}
