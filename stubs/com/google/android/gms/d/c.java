// Stand-in for Google Play services Tasks: OnSuccessListener.
package com.google.android.gms.d;

public interface c<T> {
	void a(T result);
}
