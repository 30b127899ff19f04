// Stand-in for Google Play services: ApiException (4 = sign-in required, 12501 = sign-in cancelled).
package com.google.android.gms.common.api;

public class b extends Exception {
	public final int statusCode;

	public b(int statusCode) {
		super("status " + statusCode);
		this.statusCode = statusCode;
	}
}
