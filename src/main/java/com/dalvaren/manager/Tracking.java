package com.dalvaren.manager;

import android.content.Context;
import android.util.Log;

/**
 * Screen tracking. No analytics service is used: each screen shown is logged.
 */
public class Tracking {

	public static void trackScreen(Context context, String screen) {
		Log.i("Tracking", "screen " + screen);
	}
}
