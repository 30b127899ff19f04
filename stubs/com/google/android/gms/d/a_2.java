// Stand-in for Google Play services Tasks: OnCompleteListener.
package com.google.android.gms.d;

public interface a_2<T> {
	void a(e<T> task);
}
