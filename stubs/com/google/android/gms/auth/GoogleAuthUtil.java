// Stand-in for Google Play services' sign-in: an account on the device gets a token at once; one
// that is not there fails. No sign-in service is asked.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, GoogleAuthException {
		for (Account account : AccountManager.get(context).getAccountsByType("com.google"))
			if (account.name.equals(accountName))
				return "token-" + accountName;
		throw new GoogleAuthException("Unknown account " + accountName);
	}

	public static void invalidateToken(Context context, String token) {
	}
}
