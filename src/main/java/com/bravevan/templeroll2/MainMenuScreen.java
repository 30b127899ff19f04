/*
 * Runs the main menu: a field of drifting particles behind four square buttons for sound, music,
 * help and play, plus two wide rows for a Facebook login toggle and invites. update advances a
 * fade blinker and the particles, then tests each touch of type 1 against button rectangles in the
 * same 320x480 camera space that present draws in. The sound and music flags and
 * MainActivity.facebookLinked are read when drawing, so what present shows follows the toggles
 * made in update. Back saves settings and moves to GameScreen2.
 */
package com.bravevan.templeroll2;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import com.game.android.framework.Game;
import com.game.android.framework.gl.Camera2D;
import com.game.android.framework.gl.SpriteBatcher;
import com.game.android.framework.input.TouchEvent;
import com.game.android.framework.math.OverlapTester;
import com.game.android.framework.math.Rectangle;
import com.game.android.framework.math.Vector2;
import com.game.android.framework.screen.GLScreen;

public class MainMenuScreen extends GLScreen {

	/**
	 * Both touchToWorld and apply use this 320x480 world, so hit rectangles and sprite positions
	 * share one coordinate space.
	 */
	Camera2D viewport = new Camera2D(glGraphics, 320, 480);
	/**
	 * Each rectangle lines up with a sprite drawn later; for example 85 to 155 by 375 to 445 is
	 * centred on the sound panel drawn at 120,410, so moving a sprite means moving its rectangle
	 * too.
	 */
	Rectangle sfxButton = new Rectangle(85, 375, 70, 70);
	Rectangle musicButton = new Rectangle(165, 375, 70, 70);
	Rectangle helpButton = new Rectangle(85, 295, 70, 70);
	Rectangle playButton = new Rectangle(165, 295, 70, 70);
	Rectangle facebookButton = new Rectangle(65, 215, 190, 50);
	Rectangle inviteButton = new Rectangle(65, 155, 190, 50);
	Vector2 touchPoint = new Vector2();

    /**
     * Set to 1 when a Facebook login is started from this screen; nothing on this screen sets it
     * back.
     */
    int loginRequested = 0;

	final int NUMBER_OF_PARTICLES = 40;

	public MainMenuScreen(Game game) {
		super(game);
        // Field initializers, including the particles array and particleIndex, run before this
        // body, so the slots exist to be filled here; real positions come on the first update
        // because needsSpawn is 1.
        for (particleIndex = 0; particleIndex < NUMBER_OF_PARTICLES; particleIndex++) {
			particles[particleIndex] = new Particle(0, 0);
		}
		needsSpawn = 1;
		random = new Random();
        // Started in the constructor so the overlay drawn in present while fader.active is nonzero
        // begins with the screen.
        fader = new Blinker(2.0f, 0);
        fader.start(1.2f, 0);
    }

	Particle[] particles = new Particle[NUMBER_OF_PARTICLES];
	int particleIndex = 0;

	/**
	 * 1 means the next update must spawn all particles; update clears it after one pass and
	 * nothing sets it again, so spawning happens once per screen instance.
	 */
	int needsSpawn;
	Random random;
    Blinker fader;

	GL10 gl;
	float spawnX;
	float spawnY;
	float spawnVelX;
	float spawnVelY;

	/**
	 * Order per call is blinker, one-time spawn, particle motion, then input, so a button that
	 * changes screens returns only after the particles have moved this frame.
	 */
	@Override
	public void update(float deltaTime) {
        fader.update(deltaTime);
		if (needsSpawn == 1) {
			for (particleIndex = 0; particleIndex < NUMBER_OF_PARTICLES; particleIndex++) {
				// Start points cover the whole 320x480 world; speeds fall in 10 to 60 on each
				// axis, e.g. nextFloat 0.4 gives 10+20=30, and each sign is flipped on a separate
				// coin toss, so particles drift in any diagonal direction.
				spawnX = 320 * random.nextFloat();
				spawnY = 480 * random.nextFloat();
				spawnVelX = 10f + random.nextFloat() * 50;
				spawnVelY = 10f + random.nextFloat() * 50;
				if(random.nextFloat() > .5f){spawnVelX = -spawnVelX;}
				if(random.nextFloat() < .5f){spawnVelY = -spawnVelY;}

				// random.nextInt(5) gives 0 to 4 as the last argument, while drawParticles draws
				// only particles whose kind is 0, 1 or 2.
				particles[particleIndex].spawn(
						spawnX, spawnY,
						spawnVelX, spawnVelY,
						random.nextInt(5));
			}
			needsSpawn = 0;
		}

		for (particleIndex = 0; particleIndex < NUMBER_OF_PARTICLES; particleIndex++) {
			particles[particleIndex].update(deltaTime);
		}

		// The list is fetched before flushEvents is called so this frame's events are kept for the
		// loop below.
		touchEvents = game.getInput().getTouchEvents();
		game.getInput().flushEvents();

		touchCount = touchEvents.size();
		// particleIndex doubles as the touch loop counter; the particle loops that also use it
		// have already finished here.
		for (particleIndex = 0; particleIndex < touchCount; particleIndex++) {
			touchEvent = touchEvents.get(particleIndex);
			// Only events of type 1 are tested; the point is converted from screen to world
			// coordinates before comparing with the rectangles.
			if (touchEvent.type == 1) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				viewport.touchToWorld(touchPoint);

				// The first matching button handles the touch and returns, so later events in the
				// same list are not looked at this frame.
				if (OverlapTester.pointInRectangle(sfxButton, touchPoint)) {
					Assets.playSound(Assets.tapSoundAlt);
                    // Flips the sound flag; drawButtons picks the sound panel sprite from the same
                    // flag.
                    if (GameStorage.soundEnabled) {
						GameStorage.soundEnabled = false;
					}
                    else {
						GameStorage.soundEnabled = true;
					}
					return;
				}

				if (OverlapTester.pointInRectangle(musicButton, touchPoint)) {
					Assets.playSound(Assets.tapSoundAlt);
                    // Music is stopped or started at once as well as flipping the flag that
                    // SplashScreen checks before playing.
                    if (GameStorage.musicEnabled){ GameStorage.musicEnabled = false; Assets.music.stop(); }
                    else {
                        GameStorage.musicEnabled = true;
                        Assets.music.play();
                    }
					return;
				}

				if (OverlapTester.pointInRectangle(playButton, touchPoint)) {
					Assets.playSound(Assets.tapSoundAlt);
					game.setScreen(new GameScreen(game, 1, 0, true));
					return;
				}

				if (OverlapTester.pointInRectangle(helpButton, touchPoint)) {
					Assets.playSound(Assets.tapSoundAlt);
					// The help square opens TitleScreen, whose back button returns to a fresh
					// MainMenuScreen.
					game.setScreen(new TitleScreen(game));
					return;
				}

                if (OverlapTester.pointInRectangle(facebookButton, touchPoint)) {
					Assets.playSound(Assets.tapSoundAlt);
                    try {
                        // facebookLinked chooses login or logout, matching the row sprite present
                        // shows; any exception from these calls is caught and the touch still ends
                        // here.
                        if (MainActivity.facebookLinked == 0) {
                            loginRequested = 1;
                            SocialHelper.loginFacebook();
                        } else {
                            SocialHelper.logoutFacebook();
                        }
                    } catch (Exception e) {
                    }
                    return;
				}

                if (OverlapTester.pointInRectangle(inviteButton, touchPoint)) {
					Assets.playSound(Assets.tapSoundAlt);

                    //Guards
                    if (MainActivity.facebookLinked == 0) {
                        SocialHelper.showToast("Please log in with Facebook first");
                        return;
                    }

                    try {
                        // Posted with runOnUiThread so the runnable runs on the Android UI thread
                        // instead of the thread calling update.
                        activity.runOnUiThread(SocialHelper.inviteRunnable);
                    }
                    catch(Exception invite) { }
                    return;
				}
			}
		}
	}

	List<TouchEvent> touchEvents;
	TouchEvent touchEvent;
	int touchCount;

	@Override
	public void backPressed() { //leave screen
        // saveSettings receives the file IO and current high score before the screen changes, so
        // it runs while this screen is still current.
        GameStorage.saveSettings(game.getFileIO(), GameStorage.highScore);
        game.setScreen(new GameScreen2(game));
	}

	SpriteBatcher batch = new SpriteBatcher(glGraphics, 2000);

	/**
	 * Draw order is back to front: background, particles, buttons, Facebook rows, then the fade
	 * overlay, so the overlay covers everything else while active; blending is on for the 0.8
	 * alpha sprites and turned off after endBatch.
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

            drawButtons();

            //Facebook
            if (MainActivity.facebookLinked == 0) {
                batch.drawSprite(160, 240, 184, 38, Assets.buttonRow1, 0.8f);
                batch.drawSprite(160, 188, 184, 38, Assets.buttonRow4, 0.8f);
            }
            else {
                batch.drawSprite(160, 240, 184, 38, Assets.buttonRow2, 0.8f);
                batch.drawSprite(160, 188, 184, 38, Assets.buttonRow4, 0.8f);
            }

            //fader post
            if(fader.active != 0) {
                // A tiny-dot sprite stretched to 326x490 and drawn with the blinker's alpha serves
                // as the full-screen fade layer.
                batch.drawSprite(320/2.0f, 480/2.0f, 320+6f, 490.0f, Assets.dotTiny, fader.alpha);
            }

			batch.endBatch();
			gl.glDisable(GL10.GL_BLEND);
		} catch (Exception e) {
		}
	}

	/**
	 * Shares particleIndex with update; inactive particles and any kind other than 0, 1 or 2 are
	 * skipped.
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

	/**
	 * Each square is a 70x70 panel with a 40x40 icon at the same centre; sound and music panels
	 * use panelLeftTop when on and cardLeft when off, while help and play always use panelLeftTop.
	 */
	void drawButtons() {
		if (GameStorage.soundEnabled) {
			batch.drawSprite(120, 410, 70, 70, Assets.panelLeftTop, 0.8f);
		} else {
			batch.drawSprite(120, 410, 70, 70, Assets.cardLeft, 0.8f);
		}
		batch.drawSprite(120, 410, 40, 40, Assets.ringItem, 0.8f);

		if (GameStorage.musicEnabled) {
			batch.drawSprite(200, 410, 70, 70, Assets.panelLeftTop, 0.8f);
		} else {
			batch.drawSprite(200, 410, 70, 70, Assets.cardLeft, 0.8f);
		}
		batch.drawSprite(200, 410, 40, 40, Assets.stickItem, 0.8f);

		//How to Play
		batch.drawSprite(120, 330, 70, 70, Assets.panelLeftTop, 0.8f);
		batch.drawSprite(120, 330, 40, 40, Assets.miniBadge, 0.8f);

		//Play
		batch.drawSprite(200, 330, 70, 70, Assets.panelLeftTop, 0.8f);
		batch.drawSprite(200, 330, 40, 40, Assets.squareMedA, 0.8f);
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
