// Stand-in for Play Games: LeaderboardsClient. Keeps every player's best submitted score per
// leaderboard and answers from them, highest first (an equal score reached earlier ranks
// higher). There are no time windows: every span answers from all scores.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class k {
	/* Action of the leaderboard screen the game starts (request code 10004) */
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	/* Extras of that intent: the leaderboard id, and its rows "rank name score" (string array list) */
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
	public static final String EXTRA_ROWS = "com.google.android.gms.games.ROWS";

	private static final Map<String, Map<String, Long>> bestScores = new HashMap<>();

	private final String playerId;

	k(String playerId) {
		this.playerId = playerId;
	}

	public static void reset() {
		bestScores.clear();
	}

	/* Records a score for a player; only a better score replaces the player's best */
	public static void recordScore(String leaderboardId, String playerId, long score) {
		Map<String, Long> board = bestScores.computeIfAbsent(leaderboardId, id -> new LinkedHashMap<>());
		Long best = board.get(playerId);
		if (best == null || score > best) {
			board.remove(playerId);
			board.put(playerId, score);
		}
	}

	/* All bests of a leaderboard, ranked */
	public static List<com.google.android.gms.games.c.e> rankedScores(String leaderboardId) {
		List<Map.Entry<String, Long>> entries = new ArrayList<>(bestScores.getOrDefault(leaderboardId, new LinkedHashMap<>()).entrySet());
		entries.sort((first, second) -> Long.compare(second.getValue(), first.getValue()));
		List<com.google.android.gms.games.c.e> ranked = new ArrayList<>();
		for (Map.Entry<String, Long> entry : entries) {
			ranked.add(new com.google.android.gms.games.c.e(ranked.size() + 1, entry.getValue(), new m(entry.getKey())));
		}
		return ranked;
	}

	private int playerIndex(List<com.google.android.gms.games.c.e> ranked) {
		for (int index = 0; index < ranked.size(); index++) {
			if (ranked.get(index).j().b().equals(playerId)) {
				return index;
			}
		}
		return -1;
	}

	/* getLeaderboardIntent */
	public com.google.android.gms.d.e<Intent> a(String leaderboardId) {
		ArrayList<String> rows = new ArrayList<>();
		for (com.google.android.gms.games.c.e score : rankedScores(leaderboardId)) {
			rows.add(score.c() + " " + score.g() + " " + score.e());
		}
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		intent.putStringArrayListExtra(EXTRA_ROWS, rows);
		return com.google.android.gms.d.e.forResult(intent);
	}

	/* submitScoreImmediate */
	public com.google.android.gms.d.e<com.google.android.gms.games.c.k> a(String leaderboardId, long score) {
		recordScore(leaderboardId, playerId, score);
		return com.google.android.gms.d.e.forResult(new com.google.android.gms.games.c.k());
	}

	/* loadCurrentPlayerLeaderboardScore: the player's best, or null data when the player has none */
	public com.google.android.gms.d.e<b_2<com.google.android.gms.games.c.e>> a(String leaderboardId, int span, int collection) {
		List<com.google.android.gms.games.c.e> ranked = rankedScores(leaderboardId);
		int index = playerIndex(ranked);
		return com.google.android.gms.d.e.forResult(new b_2<>(index < 0 ? null : ranked.get(index)));
	}

	/* loadPlayerCenteredScores: up to maxResults around the player, or the top ones when the player has none */
	public com.google.android.gms.d.e<b_2<a_2>> a(String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
		List<com.google.android.gms.games.c.e> ranked = rankedScores(leaderboardId);
		int index = playerIndex(ranked);
		int from = (index < 0) ? 0 : Math.max(0, Math.min(index - (maxResults - 1) / 2, ranked.size() - maxResults));
		List<com.google.android.gms.games.c.e> page = ranked.subList(from, Math.min(ranked.size(), from + maxResults));
		return com.google.android.gms.d.e.forResult(new b_2<>(new a_2(new com.google.android.gms.games.c.f(new ArrayList<>(page)))));
	}

	/* LeaderboardScores */
	public static class a_2 {
		private final com.google.android.gms.games.c.f scores;

		a_2(com.google.android.gms.games.c.f scores) {
			this.scores = scores;
		}

		/* getScores */
		public com.google.android.gms.games.c.f b() {
			return scores;
		}
	}
}
