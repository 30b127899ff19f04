// Stand-in for Google Sign-In: GoogleSignIn. Keeps the last signed-in account of this process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class a_2 {
	/* Result extra of the sign-in activity: the chosen account's name; absent means cancelled */
	public static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.api.signin.ACCOUNT_NAME";

	static GoogleSignInAccount lastAccount;

	private a_2() {
	}

	public static void reset() {
		lastAccount = null;
	}

	/* getClient */
	public static d a(Activity activity, GoogleSignInOptions options) {
		return new d();
	}

	/* getLastSignedInAccount */
	public static GoogleSignInAccount a(Context context) {
		return lastAccount;
	}

	/* getSignedInAccountFromIntent */
	public static com.google.android.gms.d.e<GoogleSignInAccount> a(Intent data) {
		String name = (data == null) ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
		if (name == null || name.isEmpty()) {
			return com.google.android.gms.d.e.forException(new com.google.android.gms.common.api.b(12501));
		}
		lastAccount = new GoogleSignInAccount(name);
		return com.google.android.gms.d.e.forResult(lastAccount);
	}
}
