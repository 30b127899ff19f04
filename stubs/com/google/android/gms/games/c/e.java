// Stand-in for Play Games: LeaderboardScore.
package com.google.android.gms.games.c;

import com.google.android.gms.games.m;

public class e {
	private final int rank;
	private final long score;
	private final m holder;

	public e(int rank, long score, m holder) {
		this.rank = rank;
		this.score = score;
		this.holder = holder;
	}

	/* getRawScore */
	public long e() {
		return score;
	}

	/* getScoreHolderDisplayName */
	public String g() {
		return holder.b();
	}

	/* getScoreHolder */
	public m j() {
		return holder;
	}

	/* getDisplayRank */
	public String c() {
		return String.valueOf(rank);
	}
}
