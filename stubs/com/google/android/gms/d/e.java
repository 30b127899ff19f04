// Stand-in for Google Play services Tasks: Task. Every stand-in task is already complete, so
// listeners run at once on the calling thread.
package com.google.android.gms.d;

import android.app.Activity;

public class e<T> {
	private final T result;
	private final Exception exception;

	private e(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public static <T> e<T> forResult(T result) {
		return new e<T>(result, null);
	}

	public static <T> e<T> forException(Exception exception) {
		return new e<T>(null, exception);
	}

	/* isSuccessful */
	public boolean a() {
		return exception == null;
	}

	/* getResult */
	public T c() {
		if (exception != null) {
			throw new RuntimeException(exception);
		}
		return result;
	}

	/* getException */
	public Exception d() {
		return exception;
	}

	/* getResult(Class) */
	public <X extends Throwable> T a(Class<X> type) throws X {
		if (type.isInstance(exception)) {
			throw type.cast(exception);
		}
		return c();
	}

	/* addOnSuccessListener */
	public e<T> a(c<? super T> listener) {
		if (exception == null) {
			listener.a(result);
		}
		return this;
	}

	/* addOnFailureListener */
	public e<T> a(b listener) {
		if (exception != null) {
			listener.a(exception);
		}
		return this;
	}

	/* addOnCompleteListener */
	public e<T> a(Activity activity, a_2<T> listener) {
		listener.a(this);
		return this;
	}
}
