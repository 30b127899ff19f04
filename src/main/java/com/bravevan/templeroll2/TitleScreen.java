/*
 * Shows a static info panel over the same drifting particle field the main menu uses. update
 * advances a fade blinker, spawns all particles once, moves them, and reads and flushes touch
 * input, converting points to world coordinates without acting on them. Only the back button
 * leaves, returning to a new MainMenuScreen. present draws background, particles, the two panels
 * and the fade overlay in that order.
 */
package com.bravevan.templeroll2;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import com.game.android.framework.Game;
import com.game.android.framework.gl.Camera2D;
import com.game.android.framework.gl.SpriteBatcher;
import com.game.android.framework.input.TouchEvent;
import com.game.android.framework.math.Vector2;
import com.game.android.framework.screen.GLScreen;

public class TitleScreen extends GLScreen {
	Camera2D viewport = new Camera2D(glGraphics, 320, 480);
	Vector2 touchPoint = new Vector2();

	final int NUMBER_OF_PARTICLES = 40;

	public TitleScreen(Game game) {
		super(game);
		// Field initializers run before this body, so particles is already allocated with
		// NUMBER_OF_PARTICLES slots when they are filled here.
		for (particleIndex = 0; particleIndex < NUMBER_OF_PARTICLES; particleIndex++) {
			particles[particleIndex] = new Particle(0, 0);
		}
		needsSpawn = 1;
		random = new Random();
		fader = new Blinker(2.0f, 0);
		fader.start(1.2f, 0);
	}

	int idleTicks = 0;

	Particle[] particles = new Particle[NUMBER_OF_PARTICLES];
	int particleIndex = 0;

	/**
	 * Set to 1 by the constructor and cleared after the first spawn, so particles are placed only
	 * once for this screen.
	 */
	int needsSpawn;
	Random random;
	Blinker fader;

	GL10 gl;
	float spawnX;
	float spawnY;
	float spawnVelX;
	float spawnVelY;

	@Override
	public void update(float deltaTime) {
		fader.update(deltaTime);
		if (needsSpawn == 1) {
			for (particleIndex = 0; particleIndex < NUMBER_OF_PARTICLES; particleIndex++) {
				// Positions span the 320x480 world; each velocity component is 10 plus up to 50
				// with an independent sign flip, e.g. nextFloat 0.8 gives 10+40=50.
				spawnX = 320 * random.nextFloat();
				spawnY = 480 * random.nextFloat();
				spawnVelX = 10f + random.nextFloat() * 50;
				spawnVelY = 10f + random.nextFloat() * 50;
				if(random.nextFloat() > .5f){spawnVelX = -spawnVelX;}
				if(random.nextFloat() < .5f){spawnVelY = -spawnVelY;}

				particles[particleIndex].spawn(
						spawnX, spawnY,
						spawnVelX, spawnVelY,
						random.nextInt(5));
			}
			needsSpawn = 0;
		}

		// Particles move every frame with the real deltaTime, unlike the fixed step in
		// SplashScreen.
		for (particleIndex = 0; particleIndex < NUMBER_OF_PARTICLES; particleIndex++) {
			particles[particleIndex].update(deltaTime);
		}

		//Touch detection
		touchEvents = game.getInput().getTouchEvents();
		// Fetching before flushing keeps this frame's list for the loop; touch positions are
		// converted but not compared with anything.
		game.getInput().flushEvents();
		touchCount = touchEvents.size();
		// particleIndex is reused as the touch counter once the particle loops are done.
		for (particleIndex = 0; particleIndex < touchCount; particleIndex++) {
			touchEvent = touchEvents.get(particleIndex);
			if (touchEvent.type == 1) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				viewport.touchToWorld(touchPoint);
			}
		}
	}

	List<TouchEvent> touchEvents;
	TouchEvent touchEvent;
	int touchCount;

	@Override
	public void backPressed() { //leave screen
		// A new menu is built each time, so its particles respawn and its fader starts over.
		game.setScreen(new MainMenuScreen(game));
	}

	SpriteBatcher batch = new SpriteBatcher(glGraphics, 2000);

	/**
	 * Blending is turned on for the translucent panels and the fade layer and turned off again
	 * after the batch.
	 */
	@Override
	public void present(float deltaTime) {
		try {
			gl = glGraphics.getGL();
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

			gl.glEnable(GL10.GL_TEXTURE_2D);
			viewport.apply();

            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			batch.beginBatch(Assets.atlas);

            //Background
            batch.drawSprite(320/2.0f, 480/2.0f, 330.0f, 490.0f, Assets.plateNarrow);

            //Particles
            drawParticles();

            // The panel is centred 40 above the middle at y 280 and the header bar 92 below it at
            // y 148.
            batch.drawSprite(320/2.0f, 480/2+40f, 245.0f, 170.0f, Assets.panelBig, 0.8f);
            batch.drawSprite(320/2.0f, 480/2-92f, 200.0f, 34.0f, Assets.headerBar, 0.8f);

            //fader post
            if(fader.active != 0) {
                batch.drawSprite(320/2.0f, 480/2.0f, 320+6f, 490.0f, Assets.dotTiny, fader.alpha);
            }
			batch.endBatch();

			gl.glDisable(GL10.GL_BLEND);
		} catch (Exception e) {
		}
	}

	/**
	 * Only kinds 0, 1 and 2 have sprites; other kinds and inactive particles are skipped.
	 */
	void drawParticles() {
		for (particleIndex = 0; particleIndex < NUMBER_OF_PARTICLES; particleIndex++) {
			if (particles[particleIndex].active != 0) {
				if(particles[particleIndex].kind == 0){
					batch.drawSprite(particles[particleIndex].position.x, particles[particleIndex].position.y,
						20.0f, 20.0f,
						particles[particleIndex].spin, Assets.slotMidLeft, particles[particleIndex].wobble);
				}
				if(particles[particleIndex].kind == 1){
					batch.drawSprite(particles[particleIndex].position.x, particles[particleIndex].position.y,
							20.0f, 20.0f,
							particles[particleIndex].spin, Assets.slotMidRight, particles[particleIndex].wobble);
				}
				if(particles[particleIndex].kind == 2){
					batch.drawSprite(particles[particleIndex].position.x, particles[particleIndex].position.y,
							20.0f, 20.0f,
							particles[particleIndex].spin, Assets.slotMidCenter, particles[particleIndex].wobble);
				}
			}
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void resume() {
	}
}
