/*
 * Checks the in-game rules on a game already running. Each test starts from reset statics and a
 * new host, takes the screen's LevelManager and its Paddle, and edits their fields in place. It
 * then runs frames and asserts on what the update changed. Gates are planted just ahead of the
 * ball, and section ends are forced by moving the ball. Gestures and multi-pointer touches go
 * through the view's touch dispatch in UI units, with y from the top.
 */
package com.bravevan.templeroll2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.bravevan.templeroll2.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under a run: collisions, sections, stages, gestures and pointers, set up on a running game */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	Host host;
	GameScreen game;
	LevelManager level;
	Paddle ball;

	@Before
	public void setUp() {
		Host.freshProcess();
		host = Host.launch();
		game = GameFlowTest.play(host);
		level = game.player;
		ball = level.player;
	}

	@After
	public void tearDown() {
		host.close();
	}

	Spinner gate(int index) {
		// Planted at the ball's x and 0.3 farther along y, close enough that the next frame's
		// collision check takes it.
		Spinner gate = new Spinner(ball.position.x, ball.position.y + 0.3f, 0);
		gate.index = index;
		level.gates.add(gate);
		return gate;
	}

	/** One frame of the ball reaching the section end */
	void sectionEnd() {
		// Puts the ball 0.5 past 100 + resetX so the next frame wraps the section; after that the
		// ball's y starts again below 5 and kept blocks shift back by 100.
		ball.position.y = 100 + ball.resetX + 0.5f;
		host.frames(1);
	}

	@Test
	public void coinScoresShieldGateRaisesShieldBlockLowersItOrEndsTheRun() {
		gate(0);
		host.frames(1);
		assertEquals(1, level.score);
		assertTrue(level.gates.isEmpty());
		gate(1);
		host.frames(1);
		assertEquals(1, ball.flag);
		assertEquals(1, level.score);
		// With flag 1, a block hit spends the flag and removes the block while play goes on in
		// state 1; the second hit, with flag 0, sets phaseState 2 and the result state 4.
		GameFlowTest.hitBlock(host, level);
		assertEquals(0, ball.flag);
		assertTrue(level.blocks.isEmpty());
		assertEquals(0, level.phaseState);
		assertEquals(1, host.state());
		GameFlowTest.hitBlock(host, level);
		assertEquals(2, level.phaseState);
		assertEquals(4, host.state());
	}

	@Test
	public void sectionEndCarriesTheLastFourBlocksOverAndGeneratesAhead() {
		float[][] placed = {{2, 20}, {7, 40}, {2, 100}, {7, 104}, {2, 108}, {7, 111}};
		for (float[] at : placed) {
			level.blocks.add(new RunnerActor(at[0], at[1], 2));
		}
		ball.position.x = 4.5f;
		sectionEnd();
		assertEquals(1, level.round);
		assertTrue(ball.position.y < 5);
		for (int i = 0; i < 4; i++) {
			// Only the blocks at y 100 to 111 survive, in order, with x kept and y reduced by 100
			// (104 becomes 4); the ones at 20 and 40 are dropped.
			assertEquals(placed[i + 2][0], level.blocks.get(i).position.x, 0);
			assertEquals(placed[i + 2][1] - 100, level.blocks.get(i).position.y, 0.001);
		}
		assertEquals(28, level.blocks.size()); // six patterns of four from 16 on
		for (int i = 4; i < level.blocks.size(); i++) {
			assertTrue(level.blocks.get(i).position.y >= 16);
		}
		assertTrue(level.gates.size() >= 12); // at least the two rows between patterns
		for (Spinner gate : level.gates) {
			assertTrue(gate.position.y > 20 && gate.position.y < 112);
		}
		assertEquals(1, host.state());
	}

	@Test
	public void sectionEndsAdvanceTheStageThroughItsCycle() {
		int[] stages = new int[23];
		float[] sizes = new float[23];
		for (int i = 0; i < 23; i++) {
			level.blocks.clear();
			sectionEnd();
			stages[i] = level.stageIndex;
			sizes[i] = level.tileSize;
			if (i == 1) {
				assertEquals(10, level.particleCount);
			}
			if (i == 2) {
				assertEquals(30, level.particleCount);
			}
		}
		// The stage stays 0 for three wraps, then cycles 1, 2, 3, 0. Tile size rises 0.1 on each
		// of wraps 4 to 6, then 0.2 each time the stage comes back to 0 (wraps 7, 11, 15, 19), but
		// stays 1.6 at wrap 23.
		assertArrayEquals(new int[] {0, 0, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0}, stages);
		assertArrayEquals(new float[] {0.5f, 0.5f, 0.5f, 0.6f, 0.7f, 0.8f, 1.0f, 1.0f, 1.0f, 1.0f, 1.2f, 1.2f, 1.2f, 1.2f, 1.4f,
				1.4f, 1.4f, 1.4f, 1.6f, 1.6f, 1.6f, 1.6f, 1.6f}, sizes, 0.001f);
		assertEquals(1, host.state());
	}

	int gesture(float x0, float y0, float x1, float y1) {
		host.down(x0, y0);
		host.up(x1, y1);
		return game.swipeState;
	}

	@Test
	public void releaseNearThePressIsATapFartherASwipeByItsLongerAxisAndDragIsReported() {
		// A 40-unit move right reports a drag of 5 in secondTouchPoint.x, and releasing back at
		// the press point gives -1, a tap.
		host.down(160, 300);
		assertEquals(1, game.swipeState);
		host.move(200, 300);
		assertEquals(2, game.swipeState);
		assertEquals(5, game.secondTouchPoint.x, 0.001);
		host.up(160, 300);
		assertEquals(-1, game.swipeState);
		// A release 10 off on both axes is still a tap. Farther off, the larger offset decides:
		// 160 right gives 6, 160 left gives 5, 200 up (y falling) gives 3 and 200 down gives 4.
		assertEquals(-1, gesture(160, 300, 170, 310));
		assertEquals(6, gesture(100, 300, 260, 340));
		assertEquals(5, gesture(260, 300, 100, 260));
		assertEquals(3, gesture(160, 350, 200, 150));
		assertEquals(4, gesture(160, 150, 120, 350));
	}

	/** Pointers with the given ids at the given UI points, then one frame */
	void touch(int action, int[] ids, float... xy) {
		// xy holds one x,y pair per id, in id order; with fewer than two values per id the loop
		// throws.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		host.view().dispatchTouchEvent(event);
		event.recycle();
		host.frames(1);
	}

	int[] pressed() {
		return game.collectedCoins.stream().mapToInt(entry -> entry.id).toArray();
	}

	@Test
	public void pointersAreKeptOldestFirstReleasedByIdAndTheCountNeverGoesBelowZero() {
		// Shifting pointer index 1 into the action's index bits marks the second pointer as the
		// one going down or up.
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		assertEquals(0, game.pressedCount); // the start tap's release came in play, its press did not
		touch(MotionEvent.ACTION_DOWN, new int[] {3}, 40, 300);
		touch(second, new int[] {3, 7}, 40, 300, 280, 300);
		assertArrayEquals(new int[] {3, 7}, pressed());
		assertEquals(2, game.pressedCount);
		touch(secondUp, new int[] {3, 7}, 40, 300, 280, 300);
		assertArrayEquals(new int[] {3}, pressed());
		assertEquals(1, game.pressedCount);
		assertEquals(1, game.swipeState); // the held pointer steers on: left
		assertTrue(ball.velocity.x < 0);
		touch(MotionEvent.ACTION_UP, new int[] {3}, 40, 300);
		assertArrayEquals(new int[0], pressed());
		assertEquals(0, game.pressedCount);
		assertEquals(0, ball.velocity.x, 0);
		host.up(160, 300); // a release whose press was never seen
		assertEquals(0, game.pressedCount);
		// The count stayed at 0, not -1, so one press makes it 1, and a press at x 280 drives the
		// ball right.
		host.down(280, 300);
		assertEquals(1, game.pressedCount);
		assertTrue(ball.velocity.x > 0);
	}
}
