/*
 * Drives the whole app under Robolectric through a Host that launches the activity, feeds taps,
 * drags, back presses and frames, and reads screens, states and scores. Each test starts from a
 * fresh process and closes the host at the end. The tests cover the launch and splash, the home
 * band and menu, the gem list, a run's steering, scoring and ending, pause and exit, and retry and
 * continue on the result screen. host.state() reads 0 while a game waits for its first touch, 1
 * while running, 2 paused and 4 ended.
 */
package com.bravevan.templeroll2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravevan.templeroll2.host.Host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's jobs, played through the host from the launch on */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	/**
	 * relaunch replaces it in some tests, so tearDown closes whichever host is current.
	 */
	Host host;

	/** A running game from home: the play band, then the first touch; blocks and gates cleared */
	static GameScreen play(Host host) {
		// Three seconds is past the splash, which the launch test sees hand over between 2.2 and
		// 2.6 seconds.
		host.waitSeconds(3);
		host.tap(160, 240);
		// The second tap is the first touch, taking the game from state 0 to 1.
		host.tap(160, 240);
		GameScreen game = (GameScreen) host.screen();
		assertEquals(1, host.state());
		// With the level's own blocks and gates gone, only those a test adds can score or end the
		// run.
		game.player.blocks.clear();
		game.player.gates.clear();
		return game;
	}

	/** A block on the ball: with no shield the run ends */
	static void hitBlock(Host host, LevelManager level) {
		// Half a unit ahead of the ball in y, the way it moves while running, so three frames
		// bring them together.
		level.blocks.add(new RunnerActor(level.player.position.x, level.player.position.y + 0.5f, 2));
		host.frames(3);
	}

	@Before
	public void setUp() {
		// The first launch must count as 1, so nothing may carry over from an earlier test.
		Host.freshProcess();
		host = Host.launch();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void launchLoadsSettingsAndAssetsThenSplashHandsOverToHomeWithMusic() {
		assertEquals(1, GameStorage.launchCount);
		assertNotNull(Assets.atlas);
		assertNotNull(Assets.music);
		host.waitSeconds(2.2);
		assertTrue(host.screen() instanceof SplashScreen);
		host.waitSeconds(0.4);
		assertTrue(host.screen() instanceof GameScreen2);
		assertTrue(Assets.music.isPlaying());
		host.back(); // ads on: the exit prompt, whose yes saves the settings
		host.clickDialog(true);
		assertTrue(host.activity.isFinishing());
		// The new host replaces the old one; a count of 2 shows the saved count was read back and
		// raised.
		host = host.relaunch();
		assertEquals(2, GameStorage.launchCount);
	}

	@Test
	public void homePlayBandStartsTwoHandedWithHintsOneHandedWithoutAndHelpRingOpensMenu() {
		host.waitSeconds(3);
		host.tap(160, 240);
		assertTrue(((GameScreen) host.screen()).twoHanded);
		host.back();
		assertTrue(host.screen() instanceof GameScreen2);
		// Turning hints off in GameStorage makes the same band start one-handed.
		GameStorage.hintsEnabled = false;
		host.tap(160, 240);
		assertFalse(((GameScreen) host.screen()).twoHanded);
		host.back();
		host.tap(32, 36);
		assertTrue(host.screen() instanceof MainMenuScreen);
	}

	@Test
	public void menuTogglesAreSavedOnBackAndReadNextLaunchHowToPlayAndPlay() {
		host.waitSeconds(3);
		host.tap(32, 36);
		// Row y 70 of the menu: sound at x 120, music at 170.
		host.tap(120, 70);
		assertFalse(GameStorage.soundEnabled);
		host.tap(170, 70); // the music tile's left part
		assertFalse(GameStorage.musicEnabled);
		assertFalse(Assets.music.isPlaying());
		host.tap(240, 70); // right of the tile: nothing
		assertFalse(GameStorage.musicEnabled);
		host.back();
		assertTrue(host.screen() instanceof GameScreen2);
		// After the relaunch both toggles read false, so back saved them.
		host = host.relaunch();
		assertFalse(GameStorage.soundEnabled);
		assertFalse(GameStorage.musicEnabled);
		host.waitSeconds(3);
		host.tap(32, 36);
		// Row y 150: how-to-play at x 120, play at 170.
		host.tap(120, 150);
		assertTrue(host.screen() instanceof TitleScreen);
		host.back();
		assertTrue(host.screen() instanceof MainMenuScreen);
		host.tap(170, 150); // the play tile's left part
		assertTrue(((GameScreen) host.screen()).twoHanded);
	}

	@Test
	public void gemListScrollsUpToItsTopGemAndATapOnANumberedGemOpensAGame() {
		host.waitSeconds(3);
		List<Gem> gems = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			Gem gem = new Gem();
			gem.type = i;
			gem.value = 10 + i;
			gem.position.set(4, 4 + 8 * i);
			gem.bounds.lowerLeft.set(3.5f, 3.5f + 8 * i);
			gem.bounds.width = gem.bounds.height = 1;
			gems.add(gem);
		}
		GameScene scene = new GameScene(host.activity, gems);
		host.activity.setScreen(scene);
		host.down(160, 20); // the list follows the finger down, step by step
		host.move(160, 180);
		host.move(160, 340); // 320 of 480 points: 8 of the 12 units
		// The camera starts at y 6, half of the 12 units shown, and has moved up 8.
		assertEquals(6 + 8, scene.camera.position.y, 0.001f);
		// 440 points would be 11 units, putting the camera at 17, but it stops at 20.5 - 6 = 14.5,
		// the top gem's top edge at the view's top.
		host.move(160, 460);
		assertEquals(20.5f - 6, scene.camera.position.y, 0.001f); // the top gem's top edge shows
		host.up(160, 460);
		assertSame(scene, host.screen()); // the end of a scroll is no tap
		// With the camera at 14.5, y 20 of 480 becomes 14.5 - 6 + (1 - 20/480) * 12 = 20, inside
		// the top gem's bounds 19.5 to 20.5.
		host.tap(160, 20);
		assertEquals(3, GameScene.hitIndex);
		assertTrue(host.screen() instanceof GameScreen);
	}

	@Test
	public void runStartsSteersScoresEndsOnABlockAndSavesTheBest() throws Exception {
		host.waitSeconds(3);
		host.tap(160, 240);
		// One tap on the band opens the game waiting in state 0.
		assertEquals(0, host.state());
		GameScreen game = play(host);
		LevelManager level = game.player;
		// Holding the right side steers right; lifting the finger stops sideways motion.
		host.down(280, 300);
		assertTrue(level.player.velocity.x > 0);
		float x = level.player.position.x;
		host.frames(5);
		assertTrue(level.player.position.x > x);
		host.up(280, 300);
		assertEquals(0, level.player.velocity.x, 0);
		// A gate just ahead is passed in one frame and scores one point.
		level.gates.add(new Spinner(level.player.position.x, level.player.position.y + 0.3f, 0));
		host.frames(1);
		assertEquals(1, host.score());
		hitBlock(host, level);
		assertEquals(4, host.state());
		assertEquals("1", game.statusText);
		assertEquals(1, GameStorage.highScore);
		assertEquals(GameStorage.computeChecksum(1), GameStorage.highScoreCheck);
		// The checksum is on the settings file's fifth line and the best score on its sixth.
		try (BufferedReader settings = new BufferedReader(new InputStreamReader(host.activity.openFileInput("settings")))) {
			for (int i = 0; i < 4; i++) {
				settings.readLine();
			}
			assertEquals("" + GameStorage.computeChecksum(1), settings.readLine());
			assertEquals("1", settings.readLine());
		}
	}

	@Test
	public void backPausesResumeContinuesExitReturnsWhereTheGameCameFrom() {
		GameScreen game = play(host);
		host.back();
		assertEquals(2, host.state());
		float y = game.player.player.position.y;
		// While paused, frames leave the ball where it is.
		host.frames(10);
		assertEquals(y, game.player.player.position.y, 0);
		// (105, 235) resumes; (215, 235) below exits.
		host.tap(105, 235);
		assertEquals(1, host.state());
		host.frames(10);
		assertTrue(game.player.player.position.y > y);
		host.back();
		host.tap(215, 235);
		// Exit from a game begun at home returns home; the next taps begin one from the menu,
		// whose exit returns to the menu.
		assertTrue(host.screen() instanceof GameScreen2);
		host.tap(32, 36);
		host.tap(200, 150);
		host.tap(160, 240);
		assertEquals(1, host.state());
		host.back();
		host.tap(215, 235);
		assertTrue(host.screen() instanceof MainMenuScreen);
	}

	@Test
	public void resultTapRetriesAndAnInviteOfThreeContinuesTheRun() {
		host.waitSeconds(3);
		host.tap(32, 36);
		host.tap(160, 240); // Facebook log-in, answered below on the result screen
		host.back();
		GameScreen first = play(host);
		hitBlock(host, first.player);
		assertEquals(4, host.state());
		host.waitSeconds(0.6);
		host.tap(160, 240);
		GameScreen game = (GameScreen) host.screen();
		assertNotSame(first, game);
		// A retry is a new GameScreen with the score back at 0.
		assertEquals(0, host.score());
		host.tap(160, 240);
		game.player.blocks.clear();
		game.player.gates.clear();
		// A score of 5 lets the continue be checked for keeping it.
		game.player.score = 5;
		hitBlock(host, game.player);
		assertEquals(4, host.state());
		host.answerFacebookLogin("me");
		host.frames(10); // the invite opens about 10 result frames after the log-in
		host.answerGameRequest(3);
		// Three invites sent raise skipCounter to 1, and the next result tap continues the same
		// run instead of retrying.
		assertEquals(1, GameStorage.skipCounter);
		host.waitSeconds(0.6);
		host.tap(160, 240);
		assertSame(game, host.screen());
		assertEquals(1, host.state());
		// Thirty frames on, the run is still going with its score of 5 kept.
		host.frames(30);
		assertEquals(1, host.state());
		assertEquals(5, host.score());
	}
}
