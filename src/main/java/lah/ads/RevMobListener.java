/*
 * Mirrors InterstitialListener for the RevMob ad. b() sets owner.revMobLoaded, c() clears it and
 * requests again, and b(String) retries up to 10 times until b() resets the count. All other
 * callbacks do nothing.
 */
package lah.ads;

import com.revmob.b_2;

class RevMobListener implements b_2 {
	private int failedAttempts;
	final AdController owner;

	RevMobListener(AdController owner) {
		failedAttempts = 0;
		this.owner = owner;
	}

	public void a() {
	}

	public void a(String revmobId) {
	}

	public void b() {
		owner.revMobLoaded = true;
		failedAttempts = 0;
	}

	public void b(String revmobId) {
		if (failedAttempts++ < 10) {
			owner.revMobFullscreen.a();
		}
	}

	public void c() {
		owner.revMobLoaded = false;
		owner.revMobFullscreen.a();
	}

	public void d() {
	}

	public void e() {
	}

	public void f() {
	}

	public void g() {
	}

	public void h() {
	}
}
