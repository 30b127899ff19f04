/*
 * Covers rules under the app's services. GameStorage reads and writes a line-based settings file
 * through the framework's FileIO and guards the high score with a checksum. An Oscillator popup is
 * stepped frame by frame, and MainActivity formats leaderboard lines. A loaded interstitial ad
 * shows only for the first game started. The settings tests write raw files themselves to feed
 * short or mismatched input.
 */
package com.bravevan.templeroll2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravevan.templeroll2.host.Host;
import com.game.android.framework.FileIO;
import com.game.android.framework.impl.AndroidFileIO;
import com.game.android.framework.math.Vector2;
import com.google.android.gms.ads.InterstitialAd;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the services: settings file, high-score checksum, leaderboard lines, ad stages. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Passed to both save and load, so both work on the same settings file.
	 */
	final FileIO files = new AndroidFileIO(RuntimeEnvironment.getApplication());

	void writeSettings(String text) throws Exception {
		try (OutputStream out = files.writeFile("settings")) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void settingsRoundTripAndShortFile() throws Exception {
		GameStorage.loadSettings(files); // no file: defaults, first launch
		assertEquals(1, GameStorage.launchCount);
		assertTrue(GameStorage.tutorialDone);
		GameStorage.soundEnabled = false;
		GameStorage.musicEnabled = true;
		GameStorage.hintsEnabled = false;
		GameStorage.tutorialDone = false;
		GameStorage.moveLimit = 640;
		GameStorage.saveSettings(files, 321);
		GameStorage.soundEnabled = GameStorage.hintsEnabled = GameStorage.tutorialDone = true;
		GameStorage.loadSettings(files);
		assertFalse(GameStorage.soundEnabled);
		assertTrue(GameStorage.musicEnabled);
		assertFalse(GameStorage.hintsEnabled);
		// The launch count was 1 after the first load and is 2 after this one.
		assertEquals(2, GameStorage.launchCount);
		assertEquals(321, GameStorage.highScore);
		assertEquals(640, GameStorage.moveLimit);
		assertFalse(GameStorage.tutorialDone);

		// cut after the launch count: what it holds is read, the rest keeps its default
		writeSettings("true\nfalse\ntrue\n22\n");
		GameStorage.loadSettings(files);
		assertTrue(GameStorage.soundEnabled);
		assertFalse(GameStorage.musicEnabled);
		assertEquals(22, GameStorage.launchCount); // 22 and above stay
		assertEquals(0, GameStorage.highScore);
		assertEquals(1000, GameStorage.moveLimit);
		assertTrue(GameStorage.tutorialDone);
	}

	@Test
	public void highScoreChecksum() throws Exception {
		// These fixed values pin the checksum, so changing its formula changes what a saved file
		// must hold to pass.
		assertEquals(3696, GameStorage.computeChecksum(0));
		assertEquals(232650, GameStorage.computeChecksum(1));
		GameStorage.loadSettings(files);
		GameStorage.saveSettings(files, 500);
		GameStorage.saveSettings(files, 400); // only a higher score replaces it
		GameStorage.loadSettings(files);
		assertEquals(500, GameStorage.highScore);
		assertEquals(GameStorage.computeChecksum(500), GameStorage.highScoreCheck);

		// Lines go sound, music, hints, launch count, checksum, high score, move limit, tutorial.
		// The checksum here belongs to 500 while the score reads 900, so the check fails and both
		// are zeroed.
		writeSettings("true\ntrue\ntrue\n5\n" + GameStorage.computeChecksum(500) + "\n900\n1000\ntrue");
		GameStorage.loadSettings(files);
		assertEquals(0, GameStorage.highScore);
		assertEquals(0, GameStorage.highScoreCheck);
		assertEquals(1000, GameStorage.moveLimit); // the rest still loads
	}

	@Test
	public void popupWithoutDurationKeepsItsFadeAndScale() {
		Oscillator popup = new Oscillator(0, 0);
		popup.launch(new Vector2(160, 300), 320, 160, 31, 90, 0);
		// Sixty updates of 1/60 s make one second, after which the popup is still active and its
		// fade and scale have stayed at 1.
		for (int i = 0; i < 60; i++) {
			popup.update(1 / 60f);
		}
		assertEquals(1, popup.active);
		assertEquals(1, popup.fade, 0);
		assertEquals(1, popup.scale, 0);
	}

	@Test
	public void leaderboardLineFormat() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		// Names over 15 characters keep 12 plus "..." and scores over 5 keep 3 plus "..". Names
		// are cut to their first word and padded to 15, and scores are right-aligned in 5 after
		// two spaces. A blank name leaves 15 spaces.
		assertEquals("Alexandrapet...  123..", main.formatEntry("Alexandrapetrova Smith", "123456"));
		assertEquals("Abcdefghijklmno  12345", main.formatEntry("Abcdefghijklmno", "12345"));
		assertEquals("Bob" + " ".repeat(12) + "     42", main.formatEntry(" Bob  Lee", "42"));
		assertEquals(" ".repeat(15) + "      7", main.formatEntry("   ", "7"));
	}

	@Test
	public void gameStartAdShowsOnce() {
		Host host = Host.launch();
		try {
			host.waitSeconds(3);
			// The ad is requested and finishes loading before the first game starts, so the first
			// start tap finds one ready.
			MainActivity.adManager.scheduleAdRequest();
			InterstitialAd.completeLoading();
			host.tap(160, 240);
			assertTrue(InterstitialAd.anyShowing());
			InterstitialAd.closeShowing();
			assertFalse(host.activity.isFinishing()); // only stage 7's close finishes
			host.back();
			// A second loaded ad is not shown at the next game start; the tap goes straight to
			// GameScreen.
			MainActivity.adManager.scheduleAdRequest();
			InterstitialAd.completeLoading();
			host.tap(160, 240);
			assertTrue(host.screen() instanceof GameScreen);
			assertFalse(InterstitialAd.anyShowing());
		} finally {
			host.close();
		}
	}
}
