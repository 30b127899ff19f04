// Stand-in for Play Games: LeaderboardScoreBuffer.
package com.google.android.gms.games.c;

import java.util.List;

public class f {
	private final List<e> scores;
	private boolean released;

	public f(List<e> scores) {
		this.scores = scores;
	}

	/* getCount */
	public int b() {
		return scores.size();
	}

	/* get */
	public e b(int index) {
		if (released) {
			throw new IllegalStateException("buffer released");
		}
		return scores.get(index);
	}

	/* release */
	public void a() {
		released = true;
	}
}
