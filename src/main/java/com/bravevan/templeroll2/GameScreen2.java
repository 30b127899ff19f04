/*
 * Shows a screen in an 8 by 12 world where forty drifting particles and a side-to-side swinger
 * animate while taps on fixed rectangles start a game, open the menu, share, or run other social
 * and storage actions. update clamps the frame step, advances the moving objects, and scatters the
 * particles on the first frame. It then reads touch events and acts on the first one that hits a
 * target, returning at once. present draws everything in one sprite batch and reads the same
 * swinger, particle and MainActivity.flag state that update and backPressed change.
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

public class GameScreen2 extends GLScreen {
	/**
	 * Holds the most recently constructed screen; the constructor assigns it.
	 */
	public static GameScreen2 current = null;
	public final Swinger swinger;
	/**
	 * Camera over an 8 by 12 world; touch points are converted into these units before any hit
	 * test.
	 */
	Camera2D worldBox;
	Vector2 probe;
	SpriteBatcher renderer;
	Rectangle endRing;
	Rectangle helpRing;
	Rectangle hintRing;
	Rectangle levelRing;
	Rectangle rewardRing;
	Rectangle menuRing;
	Rectangle scoreRing100;
	Rectangle scoreRing200;
	Rectangle scoreRing500;
	float totalTime = 0.0f;
	float lastSpawnTime = 0.0f;
	float elapsedTime = 0.0f;
	float bias = 5.0f;
	Particle pegs[];
	/**
	 * index is a field rather than a local, so the loops in update, present and drawPegs all share
	 * it.
	 */
	int index = 0;
	/**
	 * While 1, the next update scatters every particle and then clears it.
	 */
	int needsReset = 1;
	Random random;
	Blinker launcher;

	/**
	 * spawnInterval is only ever lowered, with a floor of 1.4; lastSpawnTime moves up to
	 * elapsedTime each time that much time has passed.
	 */
	float spawnInterval;
	float spawnX, spawnY, spawnVelX, spawnVelY;
	int phase;
	List<TouchEvent> contacts;
	TouchEvent contact;
	int contactCount;
	GL10 gl;
	String scoreText;
	Boolean victoryShown;
	
	public GameScreen2(Game game) {
		super(game);
		current = this;
		this.phase = 0;
		// The swinger starts at rest at x 0; update gives it a speed of 7 on the first frame.
		this.swinger = new Swinger(0, 6.0f);
		worldBox = new Camera2D(glGraphics, 8.0f, 12.0f);
		probe = new Vector2();
		
		renderer = new SpriteBatcher(glGraphics, 2000);
		endRing = new Rectangle(3.0f, 2.0f, 2.0f, 2.0f); 
		helpRing = new Rectangle(0.2f, 10.5f, 1.2f, 1.2f); 
		hintRing = new Rectangle(1.6f, 10.5f, 1.2f, 1.2f); 
		levelRing = new Rectangle(3.0f, 10.5f, 1.2f, 1.2f);
		rewardRing = new Rectangle(5.6f, 2.4f, 1.6f, 1.2f);
		menuRing = new Rectangle(0.6f, 2.1f, 1.3f, 1.5f);
		scoreRing100 = new Rectangle(1.25f, 3.05f, 1.65f, 1.4f);
		scoreRing200 = new Rectangle(3.1f, 3.05f, 1.65f, 1.4f);
		scoreRing500 = new Rectangle(5.0f, 3.05f, 1.65f, 1.4f);
		
		totalTime = 0.0f;
		lastSpawnTime = 0.0f;
		elapsedTime = 0.0f;
		bias = 5.0f;
		pegs = new Particle[40];
		
		for (index = 0; index < 40; index++) {
			pegs[index] = new Particle(0.0f, 0.0f);
		}
		
		needsReset = 1;
		random = new Random();
		launcher = new Blinker(2.0f, 0.0f);
		// launcher's active flag and alpha drive a full-screen overlay sprite in present.
		launcher.start(1.2f, 0);
		scoreText = "";

        // The volume starts at 0.6 here and GameStorage.fadeIn raises it from update each frame.
        if (GameStorage.musicEnabled) {
    		GameStorage.fadeAmount = 0.6f;
    		Assets.music.setVolume(GameStorage.fadeAmount);    	
        }
        victoryShown = false;
	}

	@Override
	public void resume() {
	}

	@Override
	public void update(float deltaTime) {
		// A long frame counts as 0.017 s, so a 0.05 s hitch moves objects no further than a normal
		// frame.
		if (deltaTime > 0.017f) deltaTime = 0.017f;

		if (GameStorage.musicEnabled) GameStorage.fadeIn(deltaTime);
		
		totalTime += deltaTime;
		// This holds on every frame whose whole seconds are a multiple of 10. At 0.017 s steps,
		// about 59 frames fall between 10.0 and 11.0, so the interval drops by far more than 0.15
		// and reaches the 1.4 floor within that second.
		if (((int) totalTime % 10 == 0) && totalTime >= 10.0f) {
			spawnInterval -= 0.15f;
			if (spawnInterval < 1.4f) spawnInterval = 1.4f;
		}
		elapsedTime += deltaTime;
		if (elapsedTime - lastSpawnTime >= spawnInterval) {
			lastSpawnTime = elapsedTime;
		}
		// Swinger.update only ever sets velocity.x to 5 or -5, so this fires just on the first
		// frame.
		if (swinger.velocity.x == 0) {
			swinger.setVelocity(7, 0);
		}
		swinger.update(deltaTime);
		launcher.update(deltaTime);
		
		if (needsReset == 1) {
			for (index = 0; index < 40; index++) {
				// Each particle gets a random point inside the 8 by 12 world, a speed of 0.25 to
				// 1.5 on each axis with a random sign, and a kind from 0 to 4. Its wrap area is
				// set to the same 8 by 12.
				spawnX = random.nextFloat()*8;
				spawnY = random.nextFloat()*12;
				spawnVelX = random.nextFloat() * 1.25f + 0.25f;
				spawnVelY = random.nextFloat() * 1.25f + 0.25f;
				if (random.nextFloat() > 0.5f) spawnVelX = -spawnVelX;
				if (random.nextFloat() < 0.5f) spawnVelY = -spawnVelY;
				pegs[index].spawnSized(spawnX, spawnY, spawnVelX, spawnVelY, random.nextInt(5), 8.0f, 12.0f);
			}
			needsReset = 0;
		}
		for (index = 0; index < 40; index++) {
			pegs[index].update(deltaTime);
		}

		// Events are taken and flushed together. Because every branch below returns, any events
		// after the first hit are dropped.
		contacts = game.getInput().getTouchEvents();
		game.getInput().flushEvents();
		contactCount = contacts.size();
		for (index = 0; index < contactCount; index++) {
			contact = contacts.get(index);
			// Only events of type 1 are acted on.
			if (contact.type != 1) continue;
			probe.set(contact.x, contact.y);
			worldBox.touchToWorld(probe);

			// A tap in the end ring or anywhere in the band y 5 to 7 starts a game. With hints on,
			// it sets GameScene.hitIndex to 1 and passes 1 as the second argument; otherwise it
			// passes 0.
			if (OverlapTester.pointInRectangle(endRing, probe) == true || (probe.y > 5 && probe.y < 7) ) {
				Assets.playSound(Assets.tapSoundAlt);
				MainActivity.adManager.setStage(1);
				if (GameStorage.hintsEnabled == true) {
					GameScene.hitIndex = 1;
					game.setScreen(new GameScreen(game, 1, 1, Boolean.valueOf(true)));
					return;
				}
				else {
					game.setScreen(new GameScreen(game, 0, 1, Boolean.valueOf(true)));
					return;
				}
			}
			else if (OverlapTester.pointInRectangle(helpRing, probe) == true) {
				Assets.playSound(Assets.tapSoundAlt);
				game.setScreen(new MainMenuScreen(game));
				return;
			}
			else if (OverlapTester.pointInRectangle(hintRing, probe) == true) {
				SocialHelper.shareScore();
				return;
			}
			
			else if (OverlapTester.pointInRectangle(levelRing, probe) == true && MainActivity.flag == 0) {
				Assets.playSound(Assets.tapSoundAlt);
				SocialHelper.saveScreenshot();
				SocialHelper.challengeFriends();
				return;
			}
			else if (OverlapTester.pointInRectangle(rewardRing, probe) == true) {
				Assets.playSound(Assets.tapSoundAlt);
				// The reward and menu rings differ only in the gamesPlayed value stored before the
				// same scheduleRequest call (7 versus 6). The menu ring also saves achievements
				// first.
				GameStorage.gamesPlayed = 7;
				MainActivity.instance.scheduleRequest();
				return;
			}
			else if (OverlapTester.pointInRectangle(menuRing, probe) == true) {
				Assets.playSound(Assets.tapSoundAlt);
				GameStorage.saveAchievements(Assets.game.getFileIO());
				GameStorage.gamesPlayed = 6;
				MainActivity.instance.scheduleRequest();
				return;
			}
			else if (OverlapTester.pointInRectangle(scoreRing100, probe) == true) {
				Assets.playSound(Assets.tapSoundAlt);
				SocialHelper.showToast("This ring lights up at a score of 100");
				return;
			}
			else if (OverlapTester.pointInRectangle(scoreRing200, probe) == true) {
				Assets.playSound(Assets.tapSoundAlt);
				SocialHelper.showToast("This ring lights up at a score of 200");
				return;
			}
			else if (OverlapTester.pointInRectangle(scoreRing500, probe) == true) {
				Assets.playSound(Assets.tapSoundAlt);
				SocialHelper.showToast("This ring lights up at a score of 500");
				return;
			}
			else if (probe.x > 5 && probe.y > 9.9f) {
				if (GameStorage.launchCount >= 3 && GameStorage.launchCount <= 21) {
					SocialHelper.promptRate();
				}				
				return;
			}
		}
	}

	@Override
	public void backPressed() {	
		// Back presses are handled in order: an open overlay is closed first, then the exit prompt
		// is shown if ads are enabled, and only otherwise are settings saved and the activity
		// finished.
		if (MainActivity.flag == 1) {
			MainActivity.icon = null;
			MainActivity.flag = 0;
			SocialHelper.dismissOverlay();
			return;
		}

		if (MainActivity.adManager.adsEnabled == true) {
			SocialHelper.promptExit();
			return;
		}

		MainActivity.instance.scheduleClearSignIn();
		GameStorage.saveSettings(Assets.game.getFileIO(), GameStorage.highScore);		
		activity.finish();
		return;
    }
		
	@Override
	public void present(float deltaTime) {
		// An exception anywhere skips the rest of that frame's drawing, endBatch included, and is
		// swallowed.
		try {	
		gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        worldBox.apply();  

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);


        renderer.beginBatch(Assets.atlas);
        // The background plate is centered on the world and drawn slightly larger than its 8 by 12
        // extent.
        renderer.drawSprite(4, 6, 9.0f, 13.0f, Assets.plateNarrow);
        
        drawPegs();

        // Its last argument is pegs[0].wobble plus 0.1, so it rises and falls with that particle,
        // from about 0.15 to 0.4.
        renderer.drawSprite(3.84f, 9.0f, 6.5f, 2.4f, Assets.wideBanner, pegs[0].wobble+0.1f);
        Assets.numberSpriteSmall.drawText(renderer, "\"the rolling dream\"", 2.0f, 7.6f, 0.2f, 0.25f, 0.3f);
        renderer.drawSprite(swinger.position.x, swinger.position.y, 2.4f, 2.1f, Assets.slotMidRight, 0.5f);
        // The offset grows with swinger.speed: the default 1.2 places this sprite 0.8 right of and
        // 0.8 below the swinger.
        renderer.drawSprite(swinger.position.x + (swinger.speed-0.8f)*2, swinger.position.y - (swinger.speed-0.8f)*2, 0.8f, 0.8f, Assets.cardWide);
        renderer.drawSprite(swinger.position.x, swinger.position.y, swinger.speed, swinger.speed, Assets.spriteCardRight, 0.8f);
        
        renderer.drawSprite(0.8f, 11.2f, 1.2f, 1.0f, Assets.slotBottomB, 0.9f);
        renderer.drawSprite(2.2f, 11.2f, 1.0f, 0.92f, Assets.circleMid, 0.8f);
        renderer.drawSprite(3.55f, 11.25f, 0.96f, 0.8f, Assets.miniBadge, 0.9f);
        renderer.drawSprite(4.0f, 3.0f, 1.9f, 1.67f, Assets.slotBottomA, 0.8f);

          renderer.drawSprite(6.5f, 3.0f, 1.5f, 1.1f, Assets.lowerPanel, 0.8f);
          renderer.drawSprite(1.52f, 2.97f, 1.24f, 1.38f, Assets.lowerTab, 0.8f);

        if (GameStorage.highScore > 0) {
        	scoreText = "" + GameStorage.highScore;
        	// The text is shifted left by 0.25 per digit so it stays roughly centered; for
        	// example, "150" starts at 4 - 0.75 + 0.21 = 3.46.
        	Assets.numberSpriteLarge.drawText(renderer, "" + scoreText, 4.0f - scoreText.length()*0.25f+0.21f, 1.5f, 0.5f, 0.5f);
            Assets.numberSpriteSmall.drawText(renderer, "Best", 3.615f, 1.0f, 0.25f, 0.25f);
        }

        if (GameStorage.launchCount >= 3 && GameStorage.launchCount <= 21) {
        	renderer.drawSprite(7.4f, 11.45f, 0.9f, 0.8f, Assets.knob, 0.7f);
        	renderer.drawSprite(6.07f, 10.8f, 1.95f, 0.9f, Assets.pillSmall, 0.7f);
        }

        if (launcher.active != 0) {
        	renderer.drawSprite(4, 6, 8.0f, 12.0f, Assets.dotTiny, launcher.alpha);
        	if (victoryShown == false && launcher.alpha < 0.8f ) {
                victoryShown = true;
        	}
        }
        else {
        	if (victoryShown == false) {
                victoryShown = true;
        	}
        }
        
          // Drawn after everything except the overlay, so this large piece covers the sprites
          // before it.
          renderer.drawSprite(swinger.position.x, swinger.position.y, 16, 24, Assets.towerPiece);                      	
          
          // MainActivity.icon is read only while flag is 1; backPressed clears the icon and the
          // flag together.
          if (MainActivity.flag == 1) {
        	  renderer.drawSprite(4, 6, 9.0f, 13.0f, Assets.circleSmall);
        	  // layout depends on the orientation of the overlay image
        	  if (MainActivity.icon.getWidth() < MainActivity.icon.getHeight()) {	                    		
	              renderer.drawSprite(4, 10.5f, 6.0f, 1.2f, Assets.titleBar, 0.8f);
	              renderer.drawSprite(4, 1.75f, 6.75f, 0.39f, Assets.subtitleBar, 0.5f);
              }
              else {
	              renderer.drawSprite(4, 9.65f, 6.0f, 1.2f, Assets.titleBar, 0.8f);
	              renderer.drawSprite(4, 2.65f, 6.75f, 0.39f, Assets.subtitleBar, 0.5f);
              }
          }
          renderer.endBatch();
          gl.glDisable(GL10.GL_BLEND);
		}
		catch (Exception ex) {
		}
	}

	void drawPegs() {
		for (index = 0; index < 40; index++) {
   			// Inactive particles are skipped, and only kinds 0, 1 and 2 get a sprite, so particles
   			// of kind 3 or 4 move without being drawn.
   			if (pegs[index].active == 0) continue;
			if (pegs[index].kind == 0) renderer.drawSprite(pegs[index].position.x, pegs[index].position.y, 0.5f, 0.5f, pegs[index].spin, Assets.slotMidLeft, pegs[index].wobble);
			if (pegs[index].kind == 1) renderer.drawSprite(pegs[index].position.x, pegs[index].position.y, 0.5f, 0.5f, pegs[index].spin, Assets.slotMidRight, pegs[index].wobble);
			if (pegs[index].kind == 2) renderer.drawSprite(pegs[index].position.x, pegs[index].position.y, 0.5f, 0.5f, pegs[index].spin, Assets.slotMidCenter, pegs[index].wobble);
		}
	}

	@Override
	public void pause() {
	}
	@Override
	public void dispose() {
	}
}
