package com.oblelin.remoteforlg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (not a test): boots SplashScreen under Robolectric, with the TV stand-in on
 * loopback, follows it to HomeTelec and prints what the screen shows.
 * Run: mvn test -Dtest=Start
 */
public class Start extends AppTest {

	@Test
	public void launch() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		idle();
		Intent home = shadowOf(splash).getNextStartedActivity();
		HomeTelec screen = Robolectric.buildActivity(HomeTelec.class, home).setup().get();
		awaitScan();

		System.out.println("Title:    " + screen.getSupportActionBar().getTitle());
		System.out.println("Subtitle: " + screen.getSupportActionBar().getSubtitle());
		ListView drawer = (ListView) screen.findViewById(R.id.right_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			System.out.println("Drawer:   " + ((com.dalvaren.dao.ItemMenu) drawer.getAdapter().getItem(i)).getTitre());
		}
	}
}
