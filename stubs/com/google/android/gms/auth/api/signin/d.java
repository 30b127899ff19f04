// Stand-in for Google Sign-In: GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class d {
	/* Action of the sign-in activity the game starts (request code 9001) */
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

	d() {
	}

	/* getSignInIntent */
	public Intent a() {
		return new Intent(ACTION_SIGN_IN);
	}

	/* silentSignIn: succeeds only with an account signed in earlier in this process */
	public com.google.android.gms.d.e<GoogleSignInAccount> b() {
		GoogleSignInAccount account = a_2.lastAccount;
		if (account == null) {
			return com.google.android.gms.d.e.forException(new com.google.android.gms.common.api.b(4));
		}
		return com.google.android.gms.d.e.forResult(account);
	}

	/* signOut */
	public com.google.android.gms.d.e<Void> c() {
		a_2.lastAccount = null;
		return com.google.android.gms.d.e.forResult(null);
	}
}
