// Stand-in for the RevMob SDK's entry point: it hands out fullscreen ads.
package com.revmob;

import android.app.Activity;

public class a_2 {
	/** Starts the session for the activity. */
	public static a_2 a(Activity activity) {
		return new a_2();
	}

	/** Creates a fullscreen ad that reports to the listener. */
	public com.revmob.ads.fullscreen.a_2 a(Activity activity, b_2 listener) {
		return new com.revmob.ads.fullscreen.a_2(listener);
	}
}
