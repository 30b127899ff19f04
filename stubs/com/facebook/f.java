// Stand-in for the Facebook SDK: CallbackManager.
package com.facebook;

import android.content.Intent;

public interface f {
	/* onActivityResult: false for request codes nothing registered */
	boolean a(int requestCode, int resultCode, Intent data);

	/* Factory */
	class a_2 {
		/* create */
		public static f a() {
			return new CallbackManagerImpl();
		}
	}
}
