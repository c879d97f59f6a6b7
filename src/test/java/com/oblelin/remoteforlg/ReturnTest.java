/*
 * Tests how HomeTelec behaves when the user leaves it and comes back, driving its lifecycle
 * through Robolectric controllers and reading CustomApp's static flags. The leave helper fakes the
 * running task list before pause and stop, so each test chooses whether leaving counts as going to
 * the background. A return from the background asks one interstitial, which the ad stub's posted
 * failure clears once the main looper idles, and the notification follows the "notif" preference.
 */
package com.oblelin.remoteforlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dalvaren.manager.CustomApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Coming back to Home: the notification, the interstitial, and the app state they rest on. */
public class ReturnTest extends AppTest {

	/** Leaves Home with the given package's activity on top of the phone. */
	static void leave(ActivityController<HomeTelec> controller, String topPackage) {
		// The faked top task decides the case: with the app's own package, the return below asks
		// no interstitial, while with another package CustomApp reports the app in the background.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(topPackage, "Top");
		shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(
				Collections.singletonList(task));
		controller.pause().stop();
	}

	@Test
	public void notificationFollowsTheSetting() throws Exception {
		// The setting is stored as a string, and "0" leaves notification id 987 unposted.
		prefs().edit().putString("notif", "0").commit();
		ActivityController<HomeTelec> controller = start();
		NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(manager).getNotification(987));

		prefs().edit().putString("notif", "1").commit();
		// Pausing and resuming is enough to post the notification, so the setting is read again on
		// a later lifecycle step, not only at start.
		controller.pause().resume();
		Notification notification = shadowOf(manager).getNotification(987);
		assertEquals(controller.get().getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(controller.get().getString(R.string.appli_waiting), shadowOf(notification).getContentText());
		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
		// A pending intent may save several intents, and the last one is the activity that opens,
		// here HomeTelec flagged fromNotif.
		Intent opened = intents[intents.length - 1];
		assertEquals(HomeTelec.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("fromNotif", false));
	}

	@Test
	public void returningFromTheBackgroundAsksOneInterstitial() throws Exception {
		ActivityController<HomeTelec> controller = start();
		leave(controller, controller.get().getPackageName());
		controller.restart().resume();
		assertFalse(CustomApp.isInterstitialLaunched());

		leave(controller, "com.other.app");
		assertTrue(CustomApp.isInBackground());
		controller.restart().resume();
		assertFalse(CustomApp.isInBackground());
		assertTrue(CustomApp.isInterstitialLaunched());
		// idle runs the load failure that the ad stub posted to the main thread, and that failure
		// clears the launch flag.
		idle();
		assertFalse(CustomApp.isInterstitialLaunched());

		// One already asked: no second request, whose failure would clear the flag.
		CustomApp.setInterstitialAsked(true);
		leave(controller, "com.other.app");
		controller.restart().resume();
		idle();
		// The flag is still set after idle because no load was posted to fail.
		assertTrue(CustomApp.isInterstitialLaunched());
	}

	@Test
	public void notificationOpeningHomeAsksAnInterstitialOnce() throws Exception {
		Intent fromNotif = new Intent().putExtra("fromNotif", true);
		ActivityController<HomeTelec> controller = Robolectric.buildActivity(HomeTelec.class, fromNotif).create().start()
				.resume();
		assertTrue(CustomApp.isInterstitialLaunched());
		// With a default of true, this check passes only if Home wrote false back into its intent,
		// so a recreate with the same intent asks nothing more.
		assertFalse(controller.get().getIntent().getBooleanExtra("fromNotif", true));
		awaitScan();
	}

	@Test
	public void goingToTheBackgroundCountsOnceAndNotWhenFinishingOrShowingAnAd() throws Exception {
		ActivityController<HomeTelec> controller = start();
		leave(controller, "com.other.app");
		assertTrue(CustomApp.isInBackground());
		// A second check right after reports no new transition, so one departure counts once.
		assertFalse(CustomApp.checkIfAppJustGoInBackground(controller.get()));

		controller.restart().resume();
		// While an interstitial is shown, leaving does not count as going to the background.
		CustomApp.setInterstitialShown(true);
		leave(controller, "com.other.app");
		assertFalse(CustomApp.isInBackground());

		controller.restart().resume();
		CustomApp.setInterstitialShown(false);
		controller.get().finish();
		leave(controller, "com.other.app");
		assertFalse(CustomApp.isInBackground());
	}

	@Test
	public void menuLookupsFallBack() throws Exception {
		HomeTelec home = start().get();
		assertEquals("Réglages", home.getMenuTitle(HomeTelec.TAG_REGLAGES, "x"));
		assertEquals("x", home.getMenuTitle("mdSamsung://Unknown", "x"));
		assertEquals(HomeTelec.TAG_REGLAGES, home.getTagName("Reglages"));
		assertEquals(HomeTelec.TAG_HOME, home.getTagName("Unknown"));
	}
}
