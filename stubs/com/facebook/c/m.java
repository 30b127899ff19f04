// Stand-in for the Facebook SDK: LoginManager. Log-in starts the log-in activity; its result,
// answered by the run or a test and passed on by the CallbackManager, sets the current token.
package com.facebook.c;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class m {
	public static final String ACTION_LOG_IN = "com.facebook.LOG_IN";
	public static final int REQUEST_CODE_LOG_IN = 64206;
	/* Extra of the started intent: the requested permissions (string array list) */
	public static final String EXTRA_PERMISSIONS = "com.facebook.PERMISSIONS";
	/* Result extras: the user id (required for a log-in), the granted permissions (string array
	 * list; absent = the requested ones) and the expiry in epoch milliseconds (absent = never) */
	public static final String EXTRA_USER_ID = "com.facebook.USER_ID";
	public static final String EXTRA_GRANTED_PERMISSIONS = "com.facebook.GRANTED_PERMISSIONS";
	public static final String EXTRA_EXPIRES_MILLIS = "com.facebook.EXPIRES_MILLIS";

	private static m instance;

	private List<String> requestedPermissions = new ArrayList<>();

	private m() {
		com.facebook.CallbackManagerImpl.registerStaticHandler(REQUEST_CODE_LOG_IN, this::finishLogIn);
	}

	/* getInstance */
	public static m a() {
		if (instance == null) {
			instance = new m();
		}
		return instance;
	}

	/* logInWithReadPermissions */
	public void a(Activity activity, Collection<String> permissions) {
		requestedPermissions = new ArrayList<>(permissions);
		Intent intent = new Intent(ACTION_LOG_IN);
		intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE_LOG_IN);
	}

	/* logOut */
	public void b() {
		com.facebook.a_2.setCurrentAccessToken(null);
	}

	private void finishLogIn(int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_USER_ID) == null) {
			return;
		}
		List<String> granted = data.getStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS);
		com.facebook.a_2.setCurrentAccessToken(new com.facebook.a_2(data.getStringExtra(EXTRA_USER_ID),
				new HashSet<>(granted != null ? granted : requestedPermissions), data.getLongExtra(EXTRA_EXPIRES_MILLIS, Long.MAX_VALUE)));
	}
}
