/*
 * Runs ads from a Handler. At construction it randomly picks one of two full-screen sources and
 * creates the banner and listeners. It then keeps the banner reloaded and shows the picked
 * full-screen ad when asked. The listeners report back through the package-visible flags
 * interstitialLoaded and revMobLoaded, which showPendingAd reads. A message with what 0 shows the
 * banner and reschedules itself; what 1 shows the pending ad. For source 0 no interstitial request
 * is made until a unit-id setter runs, so one of them must be called before showPendingAd can find
 * that ad loaded.
 */
package lah.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest$Builder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.revmob.a_2;

import java.lang.ref.WeakReference;
import java.util.Random;

public class AdController extends Handler {
	private static final Random random = new Random();
	/**
	 * handleMessage does nothing once the activity has been destroyed or collected, so delayed
	 * messages never touch a dead activity.
	 */
	private WeakReference activityRef;
	private ViewGroup container;
	private AdView bannerView;
	InterstitialAd interstitial;
	private a_2 revMob;
	com.revmob.ads.fullscreen.a_2 revMobFullscreen;
	private int adSource;
	/**
	 * Set and cleared by InterstitialListener, which is why it is package-visible.
	 */
	boolean interstitialLoaded;
	/**
	 * Set and cleared by RevMobListener, for the same reason.
	 */
	boolean revMobLoaded;

	public AdController(Activity activity, ViewGroup container) {
		activityRef = new WeakReference(activity);
		this.container = container;
		bannerView = new AdView(activity);
		bannerView.setAdSize(AdSize.g);
		bannerView.setAdListener(new BannerListener(this));

		/* Google Ad */
		interstitial = new InterstitialAd(activity);
		interstitial.a(new InterstitialListener(this));
		
		/* RevMob Ad */
		revMob = a_2.a(activity);
		revMobFullscreen = revMob.a(activity, new RevMobListener(this));
		revMobFullscreen.a_3 = false;
		
		// adSource is 0 or 1. With 0 the interstitial is used; with 1 the RevMob ad is used and
		// requested right here, because neither setter issues its first request.
		adSource = random.nextInt(2);
		if (adSource == 1) {
			revMobFullscreen.a();
		}
	}
	
	public AdController(Activity activity, ViewGroup container, String bannerAppId, String interstitialAppId, String flurryKey) {
		this(activity, container);
		setBannerUnitId(bannerAppId, interstitialAppId == null);
		// without a separate interstitial id the banner id set above is kept
		if (interstitialAppId != null) {
			setInterstitialUnitId(interstitialAppId);
		}
		startFlurrySession(flurryKey);
	}

	public AdController setInterstitialUnitId(String appId) {
		interstitial.a(appId);
		// Only source 0 requests the interstitial, so for source 1 this just stores the id.
		if (adSource == 0) {
			interstitial.a(new AdRequest$Builder().a());
		}
		return this;
	}

	public AdController setBannerUnitId(String appId, boolean preCacheInterstitialWithSameId) {
		bannerView.setAdUnitId(appId);
		if (preCacheInterstitialWithSameId) {
			setInterstitialUnitId(appId);
		}
		return this;
	}

	public void showBanner() {
		// Clearing the container first detaches the banner, so it can be re-added on every
		// 15-second cycle. Adding a view that still has a parent would throw.
		container.removeAllViews();
		container.addView(bannerView);
		bannerView.a(new AdRequest$Builder().a());
	}

	/**
	 * Flurry Analytics
	 */
	public AdController startFlurrySession(String flurryKey) {
		FlurryAgent.onStartSession((Context) activityRef.get(), flurryKey);
		return this;
	}

	public void endSession() {
		// A loaded full-screen ad is shown before the Flurry session closes.
		showPendingAd();
		FlurryAgent.onEndSession((Context) activityRef.get());
	}

	public void showPendingAd() {
		// Only the source picked at construction can be shown, and only while its flag, set by
		// that source's listener, is true.
		switch (adSource) {
		case 0:
			if (interstitialLoaded) {
				interstitial.a();
			}
			break;
		case 1:
			if (revMobLoaded) {
				revMobFullscreen.b();
			}
			break;
		}
	}

	public void handleMessage(Message message) {
		Activity activity = (Activity) activityRef.get();
		if (activity != null && !activity.isDestroyed()) {
			switch (message.what) {
			case 0:
				showBanner();
				// Shows a banner every 15 seconds. Once the activity is destroyed this branch is
				// skipped, so the loop stops and lets the activity and its views go.
				sendEmptyMessageDelayed(0, 15000L);
				break;
			case 1:
				showPendingAd();
				break;
			}
		}
	}

}
