// Stand-in for the interstitial ad of Google's ads SDK. Nothing is fetched: a load reports loaded
// to the listener (a()) and a show reports closed (b()).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private String unitId;

	public InterstitialAd(Context context) {
	}

	/** Sets the listener. */
	public void a(AdListener listener) {
		this.listener = listener;
	}

	/** Sets the ad unit id. */
	public void a(String unitId) {
		this.unitId = unitId;
	}

	/** Loads an ad. */
	public void a(AdRequest request) {
		if (listener != null)
			listener.a();
	}

	/** Shows the loaded ad, which the user then closes. */
	public void a() {
		if (listener != null)
			listener.b();
	}
}
