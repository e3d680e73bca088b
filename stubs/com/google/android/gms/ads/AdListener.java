// Stand-in for the ad listener of Google's ads SDK: a() is told when an ad is loaded, b() when it
// is closed.
package com.google.android.gms.ads;

public class AdListener {
	public void a() {
	}

	public void b() {
	}
}
