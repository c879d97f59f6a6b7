/*
 * Base of the Robolectric tests. Before each test it empties the TV's key queue, points the scan
 * at loopback and clears the interstitial flags. Its helpers start HomeTelec and wait for the
 * scan, run the main looper, draw the window so animations advance, and press keys.
 */
package com.oblelin.remoteforlg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.dalvaren.manager.CustomApp;
import com.dalvaren.manager.TeleCommandeManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import tv.TvStandIn;

/** Shared set-up: the TV stand-in on loopback, the scan pointed at it, no interstitial pending. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static TvStandIn tv;

	@Before
	public void pointScanAtLoopback() throws Exception {
		// The static field gives one tv object to every test of the run; clearing its keys keeps
		// codes from an earlier test out of the next nextKey.
		if (tv == null) {
			tv = new TvStandIn();
		}
		tv.keys.clear();
		scanAt("127.0.0.1");
		CustomApp.setInterstitialAsked(false);
		CustomApp.setInterstitialShown(false);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(TeleCommandeManager.PREFS, Context.MODE_PRIVATE);
	}

	static void scanAt(String address) {
		// SCAN_ADDRESS replaces the SSDP group as the target of the search that scanCompatibleBox
		// sends.
		prefs().edit().putString(TeleCommandeManager.SCAN_ADDRESS, address).commit();
	}

	/** HomeTelec on screen, its first scan over. */
	static HomeTelec home() throws InterruptedException {
		return start().get();
	}

	static ActivityController<HomeTelec> start() throws InterruptedException {
		ActivityController<HomeTelec> controller = Robolectric.buildActivity(HomeTelec.class).setup();
		awaitScan();
		return controller;
	}

	static void awaitScan() throws InterruptedException {
		TeleCommandeManager manager = TeleCommandeManager.getInstance(RuntimeEnvironment.getApplication());
		// onPostExecute, which clears isScanning, runs on the main looper, so the loop must idle
		// it each round; 50 rounds of 100 ms cap the wait at 5 s, more than the 2 s receive
		// timeout.
		for (int i = 0; i < 50 && manager.isScanning(); i++) {
			Thread.sleep(100);
			idle();
		}
		// A last idle delivers the broadcasts sent at the end of the scan, even when the scan had
		// already ended.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets drawer animations run: nothing draws under Robolectric unless asked. */
	static void settle(HomeTelec home) {
		View decor = home.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// 60 steps of 20 ms advance the clock by 1.2 s, drawing the window at each step.
		for (int i = 0; i < 60; i++) {
			idleFor(20);
			decor.draw(canvas);
		}
	}

	static void press(android.app.Activity activity, int keyCode) {
		// A down event then an up event, as a real key press sends.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
