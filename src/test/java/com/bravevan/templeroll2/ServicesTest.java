/*
 * Drives the app's service features end to end through Host. Each test starts a fresh process and
 * waits three seconds to reach the GameScreen2 home screen. It then taps UI points, presses back,
 * clicks dialogs and answers started activities. Results are read from the news lines Host gathers
 * (toasts, dialogs, started activities) and from fields on MainActivity and GameStorage. playTo
 * and exitAndRelaunch are the shared paths into a finished game and into a new process that keeps
 * the app's files.
 */
package com.bravevan.templeroll2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.bravevan.templeroll2.host.Host;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The services jobs: leaderboard, achievements, sharing, rate, exit, Facebook, ads and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Intent actions searched for in the started-activity lines that news() returns.
	 */
	static final String SIGN_IN = com.google.android.gms.auth.api.signin.d.ACTION_SIGN_IN;
	static final String GAME_REQUEST = com.facebook.d.c.a_2.ACTION_GAME_REQUEST;
	Host host;

	@Before
	public void setUp() {
		Host.freshProcess();
		host = Host.launch();
		host.waitSeconds(3);
		assertTrue(host.screen() instanceof GameScreen2);
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * Joins and drains Host's news, so each call holds only what appeared since the last one.
	 */
	String news() {
		return String.join("\n", host.news());
	}

	/** From home: a game, started, played to score, ended by a block hit; the result after 1 s */
	void playTo(int score) {
		// The first tap leaves home for a game and the second starts play. Setting the flag to -1
		// makes the next frame end the run, as the state 4 check confirms.
		host.tap(160, 240);
		host.tap(160, 240);
		assertEquals(1, host.state());
		LevelManager player = GameScreen.instance.player;
		player.score = score;
		player.player.flag = -1;
		host.frames(1);
		assertEquals(4, host.state());
		host.waitSeconds(1);
	}

	/** Exits from home through the prompt, then starts again keeping files and stand-ins */
	void exitAndRelaunch() {
		host.back();
		host.clickDialog(true);
		host = host.relaunch();
		host.waitSeconds(3);
	}

	/** The latest started activity with a request code */
	IntentForResult started() {
		// Draining news first makes Host move newly started activities with a request code into
		// pending; the list must not be empty here.
		news();
		return host.pending.get(host.pending.size() - 1);
	}

	String account() {
		com.google.android.gms.auth.api.signin.GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2.a(host.activity);
		return account == null ? null : account.getDisplayName();
	}

	@Test
	public void leaderboardAndAchievements() {
		String board = host.activity.getString(R.string.leaderboard_score);
		com.google.android.gms.games.k.recordScore(board, "Bob", 150);
		com.google.android.gms.games.k.recordScore(board, "Carol", 100);
		com.google.android.gms.games.k.recordScore(board, "Dave", 60);
		host.tap(256, 360); // home leaderboard, signed out
		assertTrue(news().contains(SIGN_IN + " code=9001"));
		host.answerSignIn("Alice");
		playTo(100);
		MainActivity main = host.activity;
		assertEquals(1, main.resultState);
		assertEquals(0, main.myRank);
		// Carol ties with the player: her line keeps only the name column
		assertEquals("Carol          ", main.firstEntryText);
		// Lines are padded as "%-15s  %5s"; the player's line follows Carol's, and Dave's follows
		// the player's.
		assertEquals(String.format("%-15s  %5s", "Alice", 100), main.secondEntryText);
		assertEquals(String.format("%-15s  %5s", "Dave", 60), main.thirdEntryText);
		host.tap(290, 452); // result: leaderboard
		IntentForResult shown = started();
		// The leaderboard is started with request code 10004 and lists rows by score, with Carol
		// ranked above Alice at their tie of 100.
		assertEquals(10004, shown.requestCode);
		assertEquals(Arrays.asList("1 Bob 150", "2 Carol 100", "3 Alice 100", "4 Dave 60"),
				shown.intent.getStringArrayListExtra(com.google.android.gms.games.k.EXTRA_ROWS));
		host.tap(26, 453); // result: achievements
		shown = started();
		assertEquals(10003, shown.requestCode);
		// After the game to 100, the achievements screen (request code 10003) lists two unlocked
		// ids.
		assertEquals(Arrays.asList("achievement_newbie", "achievement_newbie_plus"),
				shown.intent.getStringArrayListExtra(com.google.android.gms.games.a_2.EXTRA_UNLOCKED_IDS));
	}

	@Test
	public void shareChallengeAndScoreRings() throws Exception {
		GameStorage.highScore = 30;
		host.tap(88, 36);
		String shared = news();
		// At a best of 30 the shared text carries no score; at 31 it names the score.
		assertTrue(shared, shared.contains("android.intent.action.SEND{") && shared.contains("Can you to beat my score in Temple Roll"));
		GameStorage.highScore = 31;
		host.tap(88, 36);
		assertTrue(news().contains("Can you beat my score of 31 in Temple Roll"));

		host.tap(144, 36); // challenge
		IntentForResult challenge = started();
		// The challenge is started under code 712 and carries a SEND intent whose stream is the
		// screenshot's content URI.
		assertEquals(712, challenge.requestCode);
		Intent send = challenge.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("content://com.bravevan.templeroll2.fileprovider/pictures/screenshot.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		File image = new File(host.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot.jpg");
		Bitmap saved = BitmapFactory.decodeFile(image.getPath());
		Bitmap plain = BitmapFactory.decodeStream(host.activity.getAssets().open("bms.jpg"));
		assertEquals(plain.getWidth(), saved.getWidth()); // written at this tap (LEGACY graphics draws no text)
		assertEquals(plain.getHeight(), saved.getHeight());

		host.tap(83, 330);
		host.tap(157, 310);
		host.tap(233, 330);
		// Each of the three rings only toasts its score threshold (100, 200, 500) and leaves the
		// home screen in place.
		assertEquals(Arrays.asList("toast: This ring lights up at a score of 100", "toast: This ring lights up at a score of 200",
				"toast: This ring lights up at a score of 500"), host.news());
		assertTrue(host.screen() instanceof GameScreen2);
	}

	@Test
	public void ratePrompt() {
		// With a launch count of 3 the rate button opens the prompt, and yes opens the store page
		// by a VIEW intent.
		GameStorage.launchCount = 3;
		host.tap(280, 40);
		assertTrue(news().contains("dialog: Do you want to rate Temple Roll?"));
		host.clickDialog(true);
		assertTrue(news().contains("started: android.intent.action.VIEW market://details?id=com.bravevan.templeroll2"));

		GameStorage.launchCount = 3;
		host.tap(280, 40);
		// After a no, another tap shows nothing: a declined prompt is not offered again.
		host.clickDialog(false);
		news();
		host.tap(280, 40);
		assertEquals("", news());
		exitAndRelaunch();
		// After the relaunch the launch count reads 77 and the rate button still does nothing.
		assertEquals(77, GameStorage.launchCount);
		host.tap(280, 40);
		assertEquals("", news());
	}

	@Test
	public void exitFromHome() {
		File settings = host.activity.getFileStreamPath("settings");
		host.back();
		assertTrue(news().contains("dialog: Do you want to exit?"));
		host.clickDialog(false);
		// Declining keeps the app on home, not finishing, and writes no settings file.
		host.frames(2);
		assertFalse(host.activity.isFinishing());
		assertTrue(host.screen() instanceof GameScreen2);
		assertFalse(settings.exists());

		// With an ad loaded, confirming exit saves settings and shows the ad; the activity
		// finishes only once the ad is closed.
		MainActivity.adManager.scheduleAdRequest();
		InterstitialAd.completeLoading();
		host.back();
		host.clickDialog(true);
		assertTrue(settings.exists());
		assertTrue(InterstitialAd.anyShowing());
		assertFalse(host.activity.isFinishing());
		InterstitialAd.closeShowing();
		assertTrue(host.activity.isFinishing());

		// In the new process no ad has loaded, so confirming exit finishes at once.
		host = host.relaunch();
		host.waitSeconds(3);
		host.back();
		host.clickDialog(true);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void facebook() {
		host.tap(32, 36); // home: the menu
		host.tap(160, 300); // invite
		// Inviting before login only shows a toast.
		assertEquals(Arrays.asList("toast: Please log in with Facebook first"), host.news());
		host.tap(160, 240); // log in
		host.answerFacebookLogin("fb1");
		assertEquals(1, MainActivity.facebookLinked);
		assertNotNull(com.facebook.a_2.a());
		host.tap(160, 300);
		host.answerGameRequest(2);
		assertTrue(news().contains("toast: Request Sent"));
		host.tap(160, 240); // log out
		assertEquals(0, MainActivity.facebookLinked);
		assertNull(com.facebook.a_2.a());

		host.back();
		playTo(5);
		// The prompt's yes leads to a login, but the game request is started only some frames
		// later, seen after nine.
		host.activity.runOnUiThread(SocialHelper.facebookPromptRunnable);
		host.clickDialog(true);
		host.answerFacebookLogin("fb1");
		assertFalse(news().contains(GAME_REQUEST));
		host.frames(9);
		assertTrue(news().contains(GAME_REQUEST));
	}

	@Test
	public void adRequestsAndShows() {
		host.tap(160, 240);
		host.tap(160, 240);
		LevelManager player = GameScreen.instance.player;
		// A score of 19 starts no ad load, while 20 does.
		player.score = 19;
		host.frames(1);
		assertFalse(InterstitialAd.anyLoading());
		player.score = 20;
		host.frames(1);
		assertTrue(InterstitialAd.anyLoading());
		InterstitialAd.completeLoading();
		host.back(); // pause, then exit
		// Exits from the pause screen to home, where the loaded ad shows; closing it keeps the app
		// open.
		host.tap(215, 235);
		assertTrue(host.screen() instanceof GameScreen2);
		assertTrue(InterstitialAd.anyShowing());
		InterstitialAd.closeShowing();
		assertFalse(host.activity.isFinishing());

		host.tap(160, 240);
		host.tap(160, 240);
		player = GameScreen.instance.player;
		// The ad load is completed while playing, and the run ending at 101 shows it on the result
		// screen.
		player.score = 40;
		host.frames(1);
		InterstitialAd.completeLoading();
		player.score = 101; // due on the result
		player.player.flag = -1;
		host.frames(2);
		assertEquals(4, host.state());
		assertTrue(InterstitialAd.anyShowing());
	}

	@Test
	public void signIn() {
		host.tap(256, 360);
		// A cancelled sign-in leaves no account, either from the sign-in lookup or on
		// MainActivity.
		host.cancelStarted();
		assertNull(account());
		assertNull(host.activity.signedInAccount);
		exitAndRelaunch();
		host.tap(256, 360);
		host.answerSignIn("Alice");
		assertEquals("Alice", account());
		assertNotNull(host.activity.signedInAccount);

		// another device's better score: the silent sign-in at the next splash brings it home
		com.google.android.gms.games.k.recordScore(host.activity.getString(R.string.leaderboard_score), "Alice", 250);
		exitAndRelaunch();
		// Nothing is started or shown on relaunch, yet the account is back and the best score is
		// 250.
		assertEquals("", news());
		assertNotNull(host.activity.signedInAccount);
		assertEquals(250, GameStorage.highScore);
	}
}
