/*
 * Holds the AdController it was made for and overrides no AdListener callback.
 */
package lah.ads;

import com.google.android.gms.ads.AdListener;

class BannerListener extends AdListener {
	final AdController owner;

	BannerListener(AdController owner) {
		this.owner = owner;
	}
}
