// Stand-in for Play Games: PlayersClient (the game never names this type).
package com.google.android.gms.games;

public class PlayersClient {
	private final String playerId;

	PlayersClient(String playerId) {
		this.playerId = playerId;
	}

	/* getCurrentPlayer */
	public com.google.android.gms.d.e<m> a() {
		return com.google.android.gms.d.e.forResult(new m(playerId));
	}
}
