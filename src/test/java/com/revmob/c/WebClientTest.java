/*
 * Fires page events at a web client built by m from two listeners and checks that they reach those
 * listeners in order: the finished page, then the error message, then the URL override. It also
 * checks that a client built without a navigation listener does not override loading.
 */
package com.revmob.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.revmob.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A WebView's page events reach the RevMob listeners. */
@RunWith(RobolectricTestRunner.class)
public class WebClientTest {
	@Test
	public void pageEventsReachTheirListeners() {
		final List<String> seen = new ArrayList<String>();
		// Only b(String) records anything here, so the other two methods add no entries to seen.
		b_2 errors = new b_2() {
			public void b() {
			}

			public void c() {
			}

			public void b(String message) {
				seen.add(message);
			}
		};
		n navigation = new n() {
			public void b(WebView view, String url) {
				seen.add("finished " + url);
			}

			// Returning true here is what the test expects the client to return from
			// shouldOverrideUrlLoading.
			public boolean a(WebView view, String url) {
				seen.add("override " + url);
				return true;
			}
		};
		WebView view = new WebView(RuntimeEnvironment.getApplication());
		view.setWebViewClient(new m(errors, navigation));
		WebViewClient client = view.getWebViewClient();
		client.onPageFinished(view, "ad.html");
		// The test expects the fixed text "Content was not loaded" to arrive, not the "no host"
		// description passed with the error.
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", "ad.html");
		assertTrue(client.shouldOverrideUrlLoading(view, "next.html"));
		assertEquals(Arrays.asList("finished ad.html", "Content was not loaded", "override next.html"), seen);
		// without a navigation listener the WebView loads the URL itself
		assertFalse(new m(errors, null).shouldOverrideUrlLoading(view, "next.html"));
	}
}
