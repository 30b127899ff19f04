// Stand-in for Play Games: Games (client factories bound to the signed-in account).
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class e_2 {
	private e_2() {
	}

	/* getAchievementsClient */
	public static a_2 a(Activity activity, GoogleSignInAccount account) {
		return new a_2(account.getDisplayName());
	}

	/* getLeaderboardsClient */
	public static k b(Activity activity, GoogleSignInAccount account) {
		return new k(account.getDisplayName());
	}

	/* getPlayersClient */
	public static PlayersClient c(Activity activity, GoogleSignInAccount account) {
		return new PlayersClient(account.getDisplayName());
	}

	/* getGamesClient */
	public static f_2 d(Activity activity, GoogleSignInAccount account) {
		return new f_2();
	}
}
