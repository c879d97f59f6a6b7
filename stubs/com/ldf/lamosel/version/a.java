// Stand-in for an outside version-check library: the call the app makes, doing nothing.
package com.ldf.lamosel.version;

import android.app.Activity;
import android.content.Context;

public class a {

	private static final a INSTANCE = new a();

	public static a b() {
		return INSTANCE;
	}

	public void a(Context context, Activity activity) {
	}
}
