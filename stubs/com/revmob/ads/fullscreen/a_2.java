// Stand-in for the RevMob SDK's fullscreen ad. Nothing is fetched: a load reports loaded to the
// listener (b()) and a show reports closed (c()).
package com.revmob.ads.fullscreen;

import com.revmob.b_2;

public class a_2 {
	/** Whether the ad is shown as soon as it is loaded; the app turns it off. */
	public boolean a_3;
	private final b_2 listener;

	public a_2(b_2 listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void a() {
		listener.b();
	}

	/** Shows the loaded ad, which the user then closes. */
	public void b() {
		listener.c();
	}
}
