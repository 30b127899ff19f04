// Stand-in for Play Games: Player. The player id is the account name.
package com.google.android.gms.games;

public class m {
	private final String playerId;

	public m(String playerId) {
		this.playerId = playerId;
	}

	/* getPlayerId */
	public String b() {
		return playerId;
	}
}
