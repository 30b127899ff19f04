// Stand-in for Google Sign-In: GoogleSignInAccount (made only by a sign-in the run or a test answers).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String displayName;

	GoogleSignInAccount(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
