/*
 * Updates owner.interstitialLoaded from the owner's InterstitialAd callbacks and issues a new
 * request after a(int) and b(). Retries are capped by failedAttempts.
 */
package lah.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest$Builder;

class InterstitialListener extends AdListener {
	private int failedAttempts;
	final AdController owner;

	InterstitialListener(AdController owner) {
		super();
		failedAttempts = 0;
		this.owner = owner;
	}

	public void a() {
		owner.interstitialLoaded = true;
		failedAttempts = 0;
	}

	public void a(int i) {
		// The post-increment compares the old count, so at most 10 retries run until a() resets
		// it. The 11th failure sees 10 and stops.
		if (failedAttempts++ < 10) {
			owner.interstitial.a(new AdRequest$Builder().a());
		}
	}

	public void b() {
		owner.interstitialLoaded = false;
		owner.interstitial.a(new AdRequest$Builder().a());
	}

	public void c() {
	}

	public void d() {
	}
}
