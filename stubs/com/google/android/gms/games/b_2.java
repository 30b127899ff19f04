// Stand-in for Play Games: AnnotatedData.
package com.google.android.gms.games;

public class b_2<T> {
	private final T value;

	public b_2(T value) {
		this.value = value;
	}

	/* get */
	public T a() {
		return value;
	}
}
