// Stand-in for Play Games: GamesClient (there are no popups to place).
package com.google.android.gms.games;

import android.view.View;

public class f_2 {
	f_2() {
	}

	/* setViewForPopups */
	public void a(View view) {
	}
}
