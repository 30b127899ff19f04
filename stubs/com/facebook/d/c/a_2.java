// Stand-in for the Facebook SDK: GameRequestDialog. Showing starts the game-request activity; its
// result, answered by the run or a test and passed on by the CallbackManager, reaches the callback.
package com.facebook.d.c;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class a_2 {
	public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
	public static final int REQUEST_CODE_GAME_REQUEST = 64210;
	/* Extra of the started intent: the message */
	public static final String EXTRA_MESSAGE = "com.facebook.MESSAGE";
	/* Result extras: the request id, the recipients (string array list) and an error message */
	public static final String EXTRA_REQUEST_ID = "com.facebook.REQUEST_ID";
	public static final String EXTRA_RECIPIENTS = "com.facebook.RECIPIENTS";
	public static final String EXTRA_ERROR = "com.facebook.ERROR";

	private final Activity activity;

	public a_2(Activity activity) {
		this.activity = activity;
	}

	/* registerCallback */
	public void a(com.facebook.f callbackManager, com.facebook.h<a_3> callback) {
		((com.facebook.CallbackManagerImpl) callbackManager).registerHandler(REQUEST_CODE_GAME_REQUEST, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_CANCELED) {
				callback.a();
			} else if (data != null && data.getStringExtra(EXTRA_ERROR) != null) {
				callback.a(new com.facebook.k(data.getStringExtra(EXTRA_ERROR)));
			} else {
				callback.a(new a_3(data == null ? null : data.getStringExtra(EXTRA_REQUEST_ID),
						data == null ? null : data.getStringArrayListExtra(EXTRA_RECIPIENTS)));
			}
		});
	}

	/* show */
	public void a(com.facebook.d.b.a_2 content) {
		Intent intent = new Intent(ACTION_GAME_REQUEST);
		intent.putExtra(EXTRA_MESSAGE, content.getMessage());
		activity.startActivityForResult(intent, REQUEST_CODE_GAME_REQUEST);
	}

	/* Result */
	public static class a_3 {
		private final String requestId;
		private final List<String> recipients;

		a_3(String requestId, List<String> recipients) {
			this.requestId = requestId;
			this.recipients = recipients;
		}

		/* getRequestId */
		public String a() {
			return requestId;
		}

		/* getRequestRecipients */
		public List<String> b() {
			return recipients;
		}
	}
}
