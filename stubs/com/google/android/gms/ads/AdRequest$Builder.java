// Stand-in for the ad request builder of Google's ads SDK, under the top-level name the app
// imports; a() builds the request.
package com.google.android.gms.ads;

public class AdRequest$Builder {
	public AdRequest a() {
		return new AdRequest();
	}
}
