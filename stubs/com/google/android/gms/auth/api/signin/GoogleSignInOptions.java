// Stand-in for Google Sign-In: GoogleSignInOptions.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	/* DEFAULT_GAMES_SIGN_IN */
	public static final GoogleSignInOptions g = new GoogleSignInOptions();

	private GoogleSignInOptions() {
	}
}
