package com.dalvaren.manager;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.oblelin.remoteforlg.HomeTelec;

/**
 * Application holding the state shared by the activities: the interstitial flags and whether the
 * app is on screen, has just gone to the background or is finishing.
 */
public class CustomApp extends Application {

	private static boolean interstitialAsked;
	private static boolean interstitialShown;
	private static boolean visible;
	private static boolean inBackground;
	private static boolean appFinishing;

	public static void setInterstitialAsked(boolean asked) {
		interstitialAsked = asked;
	}

	public static void setInterstitialShown(boolean shown) {
		interstitialShown = shown;
	}

	public static boolean isInterstitialShown() {
		return interstitialShown;
	}

	/**
	 * An interstitial is launched from the moment it is asked until it is closed.
	 */
	public static boolean isInterstitialLaunched() {
		return interstitialAsked || interstitialShown;
	}

	/**
	 * The app is back on screen: it is neither in the background nor finishing any more.
	 */
	public static void setVisible(Activity activity) {
		visible = true;
		inBackground = false;
		appFinishing = false;
	}

	public static void setInvisible() {
		visible = false;
	}

	public static boolean isInBackground() {
		return inBackground;
	}

	public static void setAppFinishing() {
		appFinishing = true;
	}

	/**
	 * True once, when no activity of the app is on screen any more and another app is on top. A
	 * finishing app is not going to the background.
	 */
	public static boolean checkIfAppJustGoInBackground(HomeTelec activity) {
		if (!inBackground && !appFinishing && !visible
				&& activity.isApplicationBroughtToBackground(activity)) {
			inBackground = true;
			return true;
		}
		return false;
	}

	public static void log(String message) {
		Log.d("CustomApp", message);
	}
}
