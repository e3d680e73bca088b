/*
 * Callback pair used by m: b gets finished page loads, and a decides URL overrides.
 */
package com.revmob.c;

import android.webkit.WebView;

public interface n {

	public void b(WebView view, String url);

	public boolean a(WebView view, String url);

}
