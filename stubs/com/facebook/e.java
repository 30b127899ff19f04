// Stand-in for the Facebook SDK: AccessTokenTracker. The game subclasses it anonymously, so it
// has no state and no members beyond the ones the game uses.
package com.facebook;

public abstract class e {
	public e() {
		a_2.startTracking(this);
	}

	/* onCurrentAccessTokenChanged */
	protected abstract void a(a_2 oldToken, a_2 newToken);

	/* stopTracking */
	public void b() {
		a_2.stopTracking(this);
	}
}
