// Stand-in for Google Play services Tasks: OnFailureListener.
package com.google.android.gms.d;

public interface b {
	void a(Exception e);
}
