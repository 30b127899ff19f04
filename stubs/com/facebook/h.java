// Stand-in for the Facebook SDK: FacebookCallback.
package com.facebook;

public interface h<RESULT> {
	/* onCancel */
	void a();

	/* onSuccess */
	void a(RESULT result);

	/* onError */
	void a(k error);
}
