/*
 * Tests the ad controller the editor creates and its retry limits. A banner AdView sits in
 * advertisements_area and is put back every 15 seconds through message 0 on the controller's own
 * handler; that loop stops once its activity is destroyed. Only one interstitial source is loaded
 * at a time. The Counting subclasses count load and show calls while still calling through. The
 * listeners report load results back to the controller, which reloads after a failure at most ten
 * times in a row.
 */
package lah.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.revmob.b_2;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.Host;
import app.explorer.LaTeXEditingActivity;
import lorvilix.resources.ViewIdRes;

/** Ads on the start screen, and the retry limits of the interstitial sources. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
	/**
	 * Counts a(AdRequest) as loads and a() as shows, then calls the inherited method so the ad
	 * still works.
	 */
	static class CountingInterstitial extends InterstitialAd {
		int loads, shows;

		CountingInterstitial(Context context, AdController owner) {
			super(context);
			// Registers a listener bound to owner, so this ad's own results also reach the
			// controller.
			a(new InterstitialListener(owner));
		}

		public void a(AdRequest request) {
			loads++;
			super.a(request);
		}

		public void a() {
			shows++;
			super.a();
		}
	}

	/**
	 * Counts a() as loads and b() as shows for the fullscreen ad, then calls the inherited method.
	 */
	static class CountingFullscreen extends com.revmob.ads.fullscreen.a_2 {
		int loads, shows;

		CountingFullscreen(b_2 listener) {
			super(listener);
		}

		public void a() {
			loads++;
			super.a();
		}

		public void b() {
			shows++;
			super.b();
		}
	}

	@Test
	public void bannerEvery15sAndChosenInterstitialShownAtEnd() throws Exception {
		LaTeXEditingActivity activity = Host.start();
		ViewGroup area = (ViewGroup) activity.findViewById(ViewIdRes.advertisements_area);
		View banner = area.getChildAt(0);
		assertTrue(banner instanceof AdView);
		// After the banner is removed and 15 seconds pass, the same view object is back, so the
		// controller reuses it rather than building a new one.
		area.removeAllViews();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertSame(banner, area.getChildAt(0));

		// The controller sits in a private field of the activity, read by reflection.
		Field field = LaTeXEditingActivity.class.getDeclaredField("ads");
		field.setAccessible(true);
		AdController ads = (AdController) field.get(activity);
		// only the chosen source is loaded
		assertTrue(ads.interstitialLoaded ^ ads.revMobLoaded);
		if (ads.interstitialLoaded) {
			CountingInterstitial google = new CountingInterstitial(activity, ads);
			ads.interstitial = google;
			// endSession shows the loaded ad once and loads the next one right away, so the loaded
			// flag is set again.
			ads.endSession();
			assertEquals(1, google.shows);
			assertEquals(1, google.loads);
			assertTrue(ads.interstitialLoaded);
		} else {
			CountingFullscreen revMob = new CountingFullscreen(new RevMobListener(ads));
			ads.revMobFullscreen = revMob;
			ads.endSession();
			assertEquals(1, revMob.shows);
			assertEquals(1, revMob.loads);
			assertTrue(ads.revMobLoaded);
		}
	}

	@Test
	public void bannerLoopEndsWithTheActivity() {
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		AdController ads = new AdController(screen.get(), new FrameLayout(screen.get()));
		// Message 0 runs one banner round; after idling, another message 0 is queued, so the loop
		// reschedules itself.
		ads.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ads.hasMessages(0));
		// Once the activity is destroyed, the pending round runs within 15 seconds and queues no
		// further message.
		screen.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertFalse(ads.hasMessages(0));
	}

	@Test
	public void failedLoadsAreRetriedAtMostTenTimesInARow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdController ads = new AdController(activity, new FrameLayout(activity));
		CountingInterstitial google = new CountingInterstitial(activity, ads);
		InterstitialListener googleListener = new InterstitialListener(ads);
		ads.interstitial = google;
		RevMobListener revMobListener = new RevMobListener(ads);
		// the ads report their loads to listeners of their own, so only the failures count here
		CountingFullscreen revMob = new CountingFullscreen(new RevMobListener(ads));
		ads.revMobFullscreen = revMob;
		// Eleven failures in a row, passed straight to the listeners, give only ten reloads per
		// source: the eleventh is not retried.
		for (int i = 0; i < 11; i++) {
			googleListener.a(0);
			revMobListener.b("failed");
		}
		assertEquals(10, google.loads);
		assertEquals(10, revMob.loads);
		// a successful load starts the count again
		googleListener.a();
		googleListener.a(0);
		revMobListener.b();
		revMobListener.b("failed");
		assertEquals(11, google.loads);
		assertEquals(11, revMob.loads);
	}
}
