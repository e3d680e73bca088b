// Stand-in for the Dropbox SDK's Android sign-in, a sign-in service that is not rebuilt here:
// startAuthentication succeeds at once and finishAuthentication hands out the token that links
// the session. A session built with a token is linked.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession implements Session {
	private final AppKeyPair appKeys;
	private AccessTokenPair tokens;
	private boolean authenticated;

	public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType type) {
		this.appKeys = appKeys;
	}

	public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType type, AccessTokenPair tokens) {
		this(appKeys, type);
		this.tokens = tokens;
	}

	public boolean isLinked() {
		return tokens != null;
	}

	public void startAuthentication(Context context) {
		authenticated = true;
	}

	public boolean authenticationSuccessful() {
		return authenticated;
	}

	public void finishAuthentication() {
		if (!authenticated)
			throw new IllegalStateException("Authentication was not started");
		authenticated = false;
		tokens = new AccessTokenPair(appKeys.key + "-" + UUID.randomUUID(), UUID.randomUUID().toString());
	}

	public AccessTokenPair getAccessTokenPair() {
		return tokens;
	}
}
