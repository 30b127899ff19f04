// Stand-in for the Facebook SDK: ShareDialog. It can show link content (like the real one, which
// falls back to the web); showing starts the share activity, and no callback follows.
package com.facebook.d.c;

import android.app.Activity;
import android.content.Intent;

public class b {
	public static final String ACTION_SHARE = "com.facebook.SHARE";
	public static final int REQUEST_CODE_SHARE = 64207;
	/* Extras of the started intent: what is shared */
	public static final String EXTRA_TITLE = "com.facebook.TITLE";
	public static final String EXTRA_DESCRIPTION = "com.facebook.DESCRIPTION";
	public static final String EXTRA_URL = "com.facebook.URL";

	private b() {
	}

	/* canShow */
	public static boolean a(Class<?> contentType) {
		return contentType == com.facebook.d.b.d.class;
	}

	/* show */
	public static void a(Activity activity, com.facebook.d.b.d content) {
		Intent intent = new Intent(ACTION_SHARE);
		intent.putExtra(EXTRA_TITLE, content.getContentTitle());
		intent.putExtra(EXTRA_DESCRIPTION, content.getContentDescription());
		intent.putExtra(EXTRA_URL, String.valueOf(content.getContentUrl()));
		activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
	}
}
