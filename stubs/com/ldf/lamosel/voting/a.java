// Stand-in for an outside rating library: the calls the app makes, doing nothing.
package com.ldf.lamosel.voting;

import android.content.Context;

public class a {

	private static final a INSTANCE = new a();

	public static a a() {
		return INSTANCE;
	}

	public void b() {
	}

	public void c(Context context) {
	}

	public void d(Context context) {
	}

	public void e(Context context) {
	}
}
