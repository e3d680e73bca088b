// Stand-in for the ad sizes of Google's ads SDK: g is the standard banner.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize g = new AdSize(320, 50);

	public final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
