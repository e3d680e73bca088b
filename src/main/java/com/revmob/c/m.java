/*
 * Passes WebView callbacks to two optional listeners. Finished pages and URL-loading decisions go
 * to the n listener, and load errors go to the b_2 listener. A null listener means its events are
 * dropped, or the platform default is used.
 */
package com.revmob.c;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.revmob.b_2;

public class m extends WebViewClient {

	private b_2 a;
	private n b;

	public m(b_2 errorListener, n navigationListener) {
		this.a = errorListener;
		this.b = navigationListener;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (b != null) {
			b.b(view, url);
		}
	}

	@Override
	public void onReceivedError(WebView view, final int errorCode, final String description, final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		if (a != null) {
			// The error code, description and failing URL are not passed on, so every load error
			// reports this same fixed text.
			a.b("Content was not loaded");
		}

	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(b != null){
			return b.a(view, url);
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}

	};

}
