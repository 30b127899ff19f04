// Stand-in for the Facebook SDK: GameRequestContent and its Builder.
package com.facebook.d.b;

public class a_2 {
	private final String message;

	private a_2(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/* Builder */
	public static class b {
		private String message;

		/* setMessage */
		public b a(String message) {
			this.message = message;
			return this;
		}

		/* build */
		public a_2 a() {
			return new a_2(message);
		}
	}
}
