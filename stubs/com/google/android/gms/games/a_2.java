// Stand-in for Play Games: AchievementsClient. Unlocked achievement ids are kept per player.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class a_2 {
	/* Action of the achievements screen the game starts (request code 10003) */
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	/* Extra of that intent: the player's unlocked achievement ids (string array list) */
	public static final String EXTRA_UNLOCKED_IDS = "com.google.android.gms.games.UNLOCKED_IDS";

	private static final Map<String, Set<String>> unlockedByPlayer = new HashMap<>();

	private final String playerId;

	a_2(String playerId) {
		this.playerId = playerId;
	}

	public static void reset() {
		unlockedByPlayer.clear();
	}

	public static Set<String> unlockedIds(String playerId) {
		return unlockedByPlayer.computeIfAbsent(playerId, id -> new LinkedHashSet<>());
	}

	/* getAchievementsIntent */
	public com.google.android.gms.d.e<Intent> a() {
		Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
		intent.putStringArrayListExtra(EXTRA_UNLOCKED_IDS, new ArrayList<>(unlockedIds(playerId)));
		return com.google.android.gms.d.e.forResult(intent);
	}

	/* unlock */
	public void a(String id) {
		unlockedIds(playerId).add(id);
	}
}
