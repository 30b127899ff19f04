// Stand-in for the Facebook SDK: AccessToken. Holds the current token of this process (none at
// start) and tells every live AccessTokenTracker when it changes.
package com.facebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class a_2 {
	private static a_2 current;
	private static final List<e> trackers = new ArrayList<>();

	private final String userId;
	private final Set<String> permissions;
	private final long expiresMillis;

	public a_2(String userId, Set<String> permissions, long expiresMillis) {
		this.userId = userId;
		this.permissions = permissions;
		this.expiresMillis = expiresMillis;
	}

	public static void reset() {
		current = null;
		trackers.clear();
	}

	public static void setCurrentAccessToken(a_2 token) {
		a_2 old = current;
		current = token;
		for (e tracker : new ArrayList<>(trackers)) {
			tracker.a(old, token);
		}
	}

	static void startTracking(e tracker) {
		trackers.add(tracker);
	}

	static void stopTracking(e tracker) {
		trackers.remove(tracker);
	}

	/* getCurrentAccessToken */
	public static a_2 a() {
		return current;
	}

	/* getPermissions */
	public Set<String> d() {
		return permissions;
	}

	/* isExpired */
	public boolean j() {
		return expiresMillis < System.currentTimeMillis();
	}
}
