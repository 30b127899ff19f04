/*
 * Runs one play session as a small state machine held in state. update() caps the frame time and
 * sends it to the title, playing, pause or result handler, and present() draws the matching screen
 * plus shared overlays. During play, touch events become a swipe code and world points that
 * LevelManager.update consumes, and its phaseState moves this screen to the transition or result
 * state. Results and counters are written through static GameStorage and MainActivity fields. A
 * tap on the result screen either continues the run in place or replaces this screen with a new
 * GameScreen, and exitToMenu leaves for the screen chosen at construction.
 */
package com.bravevan.templeroll2;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.game.android.framework.Game;
import com.game.android.framework.GameObject;
import com.game.android.framework.gl.Camera2D;
import com.game.android.framework.gl.SpriteBatcher;
import com.game.android.framework.gl.TextureRegion;
import com.game.android.framework.input.TouchEvent;
import com.game.android.framework.math.OverlapTester;
import com.game.android.framework.math.Rectangle;
import com.game.android.framework.math.Vector2;
import com.game.android.framework.screen.GLScreen;

public class GameScreen extends GLScreen {
    static int savedMode = 0;
    static int savedLevel = 0;
    static int savedStage = 0;
    static int savedBonus = 0;
    // 0 shows the score as "score/target"
    static int dailyRank = 1;
    static int dailyScore = 0;
    static String lastMessage = "";
    /**
     * Set to the newest screen in the constructor, and cleared to null only when exitToMenu
     * actually leaves this screen.
     */
    static GameScreen instance = null;

    /**
     * Sum of the capped frame times. It is reset to 0 when a run ends so updateResult can ignore
     * taps for the first 0.5, and the tutorial hints read it after 7.
     */
    float elapsed;

    // Touch handling
    List<TouchEvent> touches;
    TouchEvent touch;
    int touchCount;
    int touchIndex;
    /**
     * Per-frame code handed to LevelManager.update: 0 nothing, 1 press, 2 a type 2 event, -1 a
     * release within 0.5 of the press point, 3 to 6 a swipe direction found on release.
     */
    int swipeState;

    GL10 gl;

    // Swipe tracking
    float anchorX;
    float currentX;
    float anchorY;
    float currentY;
    float swipeDistance;
    /**
     * Vertical distance built from velocity.y times delta while player.stopped is 0, zeroed on
     * each press. It is subtracted from the release point so the player's own movement since the
     * press does not count toward the swipe.
     */
    float dragOffset;
    int lockDirection;
    int entryCount;
    int entryIndex;

    String bestText;

    // 0 title, 1 playing, 2 paused, 3 back to playing, 4/6 result, 5 leaving
    int state = 0;
    /**
     * Fixed 320 by 480 camera that maps pause and result taps and places every sprite drawn in
     * present. Taps during play go through board.bodyDrawer instead.
     */
    Camera2D camera = new Camera2D(glGraphics, 320.0F, 480.0F);
    Vector2 touchPoint = new Vector2();
    Vector2 secondTouchPoint = new Vector2();
    Vector2 tmpVector = new Vector2();
    Vector2 tmpPoint = new Vector2();
    /**
     * One batcher for up to 2000 sprites, also handed to the LevelRenderer built in the
     * constructor.
     */
    SpriteBatcher batch = new SpriteBatcher(glGraphics, 2000);
    CoinEntry currentEntry = new CoinEntry(0.0F, 0.0F, 0);
    /**
     * Started each time play begins from the title. While it is active, present draws a
     * full-screen tint with its jitter value instead of the tower sprite.
     */
    Shaker hintEffect = new Shaker(0.0F, 0.0F);

    /**
     * Copy of the constructor's returnHome: 0 makes exitToMenu open MainMenuScreen, and any other
     * value opens GameScreen2.
     */
    int variantField;
    Boolean tutorialEnabled;
    /**
     * Set to 1 when a finished run beats the stored high score. It moves the tower sprite in
     * present to a fixed x.
     */
    int newBest;
    /**
     * Number of pointers counted as pressed during play, kept from going below zero. The tutorial
     * hints also read it.
     */
    int pressedCount;
    int tutorialStep;
    int paused;
    int restartRequested;
    int challengeFlag;

    /**
     * Launched on the result screen when GameStorage.blessingPending is 1. Its scale and fade
     * drive the overlay in drawResult, and its scale dropping below 0.7 sets retryPending again.
     */
    Oscillator blessingPopup;
    Vector2 blessingPosition;
    public Ball2 leftBar;
    public Ball2 rightBar;
    /**
     * Start point for the leftBar score popup, launched when the player's pauseTicks reaches 1.
     */
    Vector2 pedestalPos;
    String coinText;

    // Pressed pointers, oldest first
    List<CoinEntry> collectedCoins;
    Boolean twoHanded;

    LevelManager.GameCallback listener;
    LevelManager player;
    LevelRenderer board;

    // Buttons
    Rectangle pauseButton;
    Rectangle resumeButton;
    Rectangle leftOption;
    Rectangle rightOption;
    Rectangle retryButton;
    Rectangle pauseIcon;
    Rectangle homeIcon;

    /**
     * Last score turned into statusText. It starts at -1, so the first update builds the text even
     * for a score of 0.
     */
    int lastLevel;
    String statusText;
    /**
     * 1 when updateResult must call adManager.setStage(0) once before anything else. It is set in
     * the constructor from sessionFlag, and during play once the score passes 100.
     */
    int interstitialDue;
    /**
     * Limits the sessionFlag increment and ad request to the first press that reaches them on the
     * result screen.
     */
    int hasTapped;
    Blinker animA;
    Blinker popup;
    Blinker animC;
    /**
     * Set true at run end and when the blessing popup shrinks below 0.7. Set false while that
     * popup is launched or when a run continues.
     */
    Boolean retryPending;

    /**
     * handMode 1 selects two-handed play. Two-handed play or tutorialEnabled makes the title wait
     * for a touch, and returnHome picks where exitToMenu goes.
     */
    public GameScreen(Game game, int handMode, int returnHome, Boolean tutorialEnabled) {
        super(game);
        variantField = returnHome;
        this.tutorialEnabled = tutorialEnabled;
        instance = this;
        newBest = 0;
        pressedCount = 0;
        tutorialStep = 0;
        paused = 0;
        restartRequested = 0;
        challengeFlag = 0;
        blessingPopup = new Oscillator(0.0F, 0.0F);
        blessingPosition = new Vector2(0.0F, 0.0F);
        leftBar = new Ball2(0.0F, 0.0F);
        rightBar = new Ball2(0.0F, 0.0F);
        pedestalPos = new Vector2(180.0F, 240.0F);
        coinText = " ";
        collectedCoins = new ArrayList<CoinEntry>();
        if (handMode == 1) twoHanded = true;
        else twoHanded = false;

        listener = new LevelManager.GameCallback() {
        };
        player = new LevelManager(listener);
        board = new LevelRenderer(glGraphics, batch, player);
        pauseButton = new Rectangle(288.0F, 448.0F, 32.0F, 32.0F);
        resumeButton = new Rectangle(254.0F, 276.0F, 48.0F, 44.0F);
        leftOption = new Rectangle(70.0F, 205.0F, 70.0F, 80.0F);
        rightOption = new Rectangle(180.0F, 205.0F, 70.0F, 80.0F);
        retryButton = new Rectangle(35.0F, 278.0F, 250.0F, 44.0F);
        pauseIcon = new Rectangle(272.0F, 15.0F, 36.0F, 26.0F);
        homeIcon = new Rectangle(12.0F, 12.0F, 28.0F, 30.0F);
        lastLevel = -1;
        statusText = "0";
        // Marks every third session for the result-screen call. For example, sessionFlag 2 gives
        // (2 + 1) % 3 == 0, so interstitialDue is 1, while sessionFlag 3 gives 1 and no call.
        if ((MainActivity.sessionFlag + 1) % 3 == 0) interstitialDue = 1;
        else interstitialDue = 0;
        hasTapped = 0;
        animA = new Blinker(2.0F, 0.0F);
        animA.start(1.2f, 0);
        popup = new Blinker(2.0F, 0.0F);
        animC = new Blinker(2.0F, 0.0F);
        animC.start(3.0F, 1);
        // Shared flags are reset for each new screen: the challenge band on the result screen is
        // shown again and any pending continue is dropped.
        GameStorage.challengeHidden = false;
        GameStorage.skipCounter = 0;
        retryPending = false;
    }

    /**
     * Refreshes the score text, then starts play. With two hands or the tutorial it waits for a
     * down or up event and acts on the first one in this frame's list. Otherwise it starts on the
     * first update without input.
     */
    private void updateTitle(float delta) {
        if (player.score != lastLevel) {
            lastLevel = player.score;
            statusText = "" + lastLevel;
            // Example: score 12 with dailyRank 0 and dailyScore 50 builds the text 12/50.
            if (dailyRank == 0) statusText += "/" + dailyScore;
        }
        if (twoHanded || tutorialEnabled) {
            touches = game.getInput().getTouchEvents();
            touchCount = touches.size();
            touchIndex = 0;
            while (touchIndex < touchCount) {
                touch = touches.get(touchIndex);
                if (touch.type == 0 || touch.type == 1)  // DOWN or UP
                {
                    // Both branches place the player at y -0.6. Only a press also enters state 1
                    // and starts hintEffect.
                    if (touch.type == 0) {
                        player.player.position.y = -0.6f;
                        state = 1;
                        hintEffect.start();
                    } else {
                        // a release only resets the pressed count
                        player.player.position.y = -0.6f;
                        pressedCount = 0;
                    }
                    // Returning here leaves any later events in this frame's list unread.
                    return;
                }
                ++touchIndex;
            }
        } else {
            // One-handed play without the tutorial starts at once on the first title update.
            state = 1;
            player.player.position.y = -0.6f;
            hintEffect.start();
        }
    }

    /**
     * Turns this frame's touch events into swipeState and world points, then passes them with the
     * accelerometer X value to the level. After that it reacts to score changes and phaseState.
     * Each handled event overwrites swipeState, so the last one handled decides what the level
     * sees.
     */
    private void updatePlaying(float delta) {
        touches = game.getInput().getTouchEvents();
        touchCount = touches.size();
        // Both codes start each frame at 0, so a frame without events sends no action.
        swipeState = 0;
        lockDirection = 0;
        // Added before the events are read, so a release in this same frame already subtracts this
        // frame's movement.
        if (player.stopped == 0) dragOffset += player.player.velocity.y * delta;

        touchIndex = 0;
        while (touchIndex < touchCount) {
            touch = touches.get(touchIndex);
            boolean isInterested = (touch.type == 0 || touch.type == 1 || touch.type == 2);
            if (isInterested) {
                // A press records its world point with its pointer id, becomes the swipe anchor
                // and zeroes dragOffset.
                if (touch.type == 0) {
                    swipeState = 1;
                    touchPoint.set(touch.x, touch.y);
                    board.bodyDrawer.touchToWorld(touchPoint);
                    // tmpPoint is the point given to player.update. It keeps the last anchor until
                    // a new press, or until a release falls back to an older pointer.
                    tmpPoint.set(touchPoint);
                    collectedCoins.add(new CoinEntry(tmpPoint.x, tmpPoint.y, touch.pointer));
                    pressedCount++;
                    anchorX = touchPoint.x;
                    anchorY = touchPoint.y;
                    dragOffset = 0;
                } else if (touch.type == 1) {
                    --pressedCount;
                    removeEntries(touch.pointer);
                    if (pressedCount < 0) pressedCount = 0;
                    // The gesture ends when either no presses are counted or no recorded pointers
                    // remain, whichever comes first.
                    if (pressedCount == 0 || collectedCoins.isEmpty()) {
                        collectedCoins.clear();
                        pressedCount = 0;
                        touchPoint.set(touch.x, touch.y);
                        board.bodyDrawer.touchToWorld(touchPoint);
                        currentX = touchPoint.x;
                        currentY = touchPoint.y - dragOffset;
                        // tinyRadius is true when the release is more than 0.5 world units from
                        // the anchor on either axis. Otherwise the release counts as code -1 at
                        // the anchor.
                        boolean tinyRadius = currentX - anchorX > 0.5f || anchorX - currentX > 0.5f || anchorY - currentY > 0.5f || currentY - anchorY > 0.5f;
                        if (!tinyRadius) {
                            swipeState = -1;
                            touchPoint.set(anchorX, anchorY);
                        } else {
                            // 3/4 vertical, 5/6 horizontal swipe
                            if (anchorY - currentY > 0) {
                                lockDirection = 4;
                                swipeDistance = anchorY - currentY;
                            } else {
                                lockDirection = 3;
                                swipeDistance = currentY - anchorY;
                            }
                            if (anchorX - currentX > 0) {
                                if (anchorX - currentX > swipeDistance) lockDirection = 5;
                            } else {
                                if (currentX - anchorX > swipeDistance) lockDirection = 6;
                            }
                            swipeState = lockDirection;
                            touchPoint.set(anchorX, anchorY);
                        }
                    } else {
                        // another pointer is still down: continue from the oldest one
                        swipeState = 1;
                        // The oldest remaining entry becomes the new anchor and tmpPoint, so play
                        // goes on from a pointer still down. The break stops reading later events
                        // this frame.
                        touchPoint.set(collectedCoins.get(0).x, collectedCoins.get(0).y);
                        tmpPoint.set(touchPoint);
                        anchorX = touchPoint.x;
                        anchorY = touchPoint.y;
                        dragOffset = 0;
                        break;
                    }
                } else if (touch.type == 2) {
                    // These events only update the second world point and set code 2. The anchor
                    // and the recorded entries stay unchanged.
                    secondTouchPoint.set(touch.x, touch.y);
                    board.bodyDrawer.touchToWorld(secondTouchPoint);
                    swipeState = 2;
                }
            }
            ++touchIndex;
        }

        player.update(delta, game.getInput().getAccelX(), swipeState, tmpPoint, secondTouchPoint);
        leftBar.update(delta);
        rightBar.update(delta);

        // pauseTicks 1 acts as a one-shot signal: the score is captured for the popup text and the
        // field is cleared, so the popup launches once.
        if (player.player.pauseTicks == 1) {
            coinText = "" + player.score;
            player.player.pauseTicks = 0;
            leftBar.launch(pedestalPos, 2);
        }
        // Runs once per score change. Example: version reaches 3 after three finished runs, and
        // the next run reaching score 8 resets it to 0 and schedules a score load.
        if (player.score != lastLevel) {
            lastLevel = player.score;
            statusText = "" + lastLevel;
            if (dailyRank == 0) statusText += "/" + dailyScore;
            GameStorage.moveCounter++;
            // Scores above 100 set sessionFlag to 2 and mark the result-screen call. Otherwise
            // every multiple of 20 schedules an ad request.
            if (player.score > 100) {
                interstitialDue = 1;
                MainActivity.sessionFlag = 2;
            } else if (player.score % 20 == 0) MainActivity.adManager.scheduleAdRequest();
            if (player.score > 7 && GameStorage.version >= 3) {
                GameStorage.version = 0;
                MainActivity.instance.scheduleLoadScores();
            }
        }
        // phaseState 1 passes through state 3, whose startPlay sets state 1 again on the next
        // update.
        if (player.phaseState == 1) state = 3;
        if (player.phaseState == 2) {
            // Run end. The value saved, compared with highScore and submitted is lastLevel, the
            // score as last seen by the change check above.
            if (player.score > 14718) player.score = 14718;
            GameStorage.skipCounter = 0;
            if (GameStorage.version < 3) GameStorage.version++;
            if (lastLevel > GameStorage.highScore) newBest = 1;
            GameStorage.saveSettings(Assets.game.getFileIO(), lastLevel);
            // Only a value above GameStorage.counter sets the unlock flag and schedules a score
            // submit.
            if (lastLevel > GameStorage.counter) {
                GameStorage.counter = lastLevel;
                GameStorage.unlockedFlag = true;
                MainActivity.instance.scheduleSubmitScore();
            }
            GameStorage.saveAchievements(Assets.game.getFileIO());
            // Zeroing elapsed starts the 0.5 tap guard used in updateResult.
            state = 4;
            retryPending = true;
            elapsed = 0;
        }
        // phaseState 3 shows the result screen without the saving done for phaseState 2.
        if (player.phaseState == 3) state = 6;
    }

    /**
     * Animates the result screen and runs any pending one-off actions. It then handles presses:
     * the top band, the pause icon or the home icon trigger their own actions, and any other press
     * continues the run or starts a new screen.
     */
    private void updateResult(float delta) {
        // Moves scale back and forth between 1 and 1.2, with scaleFactor setting the direction. At
        // 0.2 per unit of time, one sweep takes 1.0. With dt clamped to 0.017, each frame moves it
        // by at most 0.0034.
        player.scale += 0.2f * delta * player.scaleFactor;
        if (player.scale < 1) {
            player.scale = 1;
            player.scaleFactor = 1;
        } else if (player.scale > 1.2f) {
            player.scale = 1.2f;
            player.scaleFactor = -1;
        }

        // A nonzero count climbs by one per call. From 1 it reaches 10 after nine calls, and the
        // tenth call clears it and posts SocialHelper.inviteRunnable to the UI thread.
        if (GameStorage.loadSettingsRetries != 0) {
            if (GameStorage.loadSettingsRetries == 10) {
                GameStorage.loadSettingsRetries = 0;
                Assets.game.runOnUiThread(SocialHelper.inviteRunnable);
            } else {
                GameStorage.loadSettingsRetries++;
            }
        }
        // The frame ends after this call, so the blessing update and tap handling wait for the
        // next one.
        if (interstitialDue == 1 && !GameStorage.hintsEnabled) {
            interstitialDue = 0;
            MainActivity.adManager.setStage(0);
            return;
        }

        blessingPopup.update(delta);
        if (blessingPopup.scale < 0.7f && !retryPending) {
            retryPending = true;
        }
        // The pending flag is consumed here, so the popup launches once per request, and
        // retryPending is cleared while it shows.
        if (GameStorage.blessingPending == 1) {
            GameStorage.blessingPending = 0;
            blessingPopup.launch(blessingPosition.set(160.0F, 300.0F), 320.0F, 160.0F, 31.0F, 90.0F, 3.0F);
            retryPending = false;
            Assets.playSound(Assets.rollSound);
        }

        touches = game.getInput().getTouchEvents();
        touchCount = touches.size();
        // ignore taps right after the run ended
        if (elapsed < 0.5f) {
            return;
        }

        // Only press events are handled. The checks run in order, so the top band is tested before
        // the icons.
        touchIndex = 0;
        while (touchIndex < touchCount) {
            touch = touches.get(touchIndex);
            if (touch.type == 0) {
                touchPoint.set(touch.x, touch.y);
                camera.touchToWorld(touchPoint);
                if (touch.type == 0) {
                    // The band between 380 and 480 is tested first. A press there returns even
                    // when the challenge is not sent because challengeFlag or MainActivity.flag is
                    // set.
                    if (touchPoint.y > 380 && touchPoint.y < 480 && !GameStorage.challengeHidden) {
                        if (challengeFlag == 0 && MainActivity.flag == 0) {
                            Assets.playSound(Assets.tapSoundAlt);
                            SocialHelper.saveScreenshot();
                            SocialHelper.challengeFriends();
                        }
                        return;
                    }
                    // The pause icon, or the 83 to 107 band while resultState is 0, sets
                    // gamesPlayed to 7 before scheduleRequest. The home icon below uses 6 and
                    // saves achievements first.
                    if (OverlapTester.pointInRectangle(pauseIcon, touchPoint)
                            || (touchPoint.y >= 83 && touchPoint.y <= 107 && MainActivity.instance.resultState == 0)) {
                        Assets.playSound(Assets.tapSoundAlt);
                        GameStorage.gamesPlayed = 7;
                        MainActivity.instance.scheduleRequest();
                        return;
                    }
                    if (OverlapTester.pointInRectangle(homeIcon, touchPoint)) {
                        Assets.playSound(Assets.tapSoundAlt);
                        GameStorage.saveAchievements(Assets.game.getFileIO());
                        GameStorage.gamesPlayed = 6;
                        MainActivity.instance.scheduleRequest();
                        return;
                    }
                }
                if (touch.type != 0) {
                    return;
                }
                if (hasTapped == 0) {
                    hasTapped = 1;
                    MainActivity.sessionFlag++;
                    MainActivity.adManager.scheduleAdRequest();
                }
                // continue the same run instead of restarting
                if (GameStorage.skipCounter != 0) {
                    // zone is taken from the player's zoneIndex with a 2.0 respawn delay. Play
                    // resumes with skipCounter cleared, so a continue is used once.
                    player.continued = 1;
                    player.player.flag = 1;
                    player.zone = player.player.zoneIndex;
                    player.respawnDelay = 2.0F;
                    player.elapsed = 0;
                    player.player.jumpStage = 0;
                    player.lastMark = 0;
                    pressedCount = 0;
                    player.phaseState = 0;
                    state = 1;
                    retryPending = false;
                    GameStorage.skipCounter = 0;
                    return;
                }
                // Both branches keep the hand mode and pass returnHome 1 and no tutorial, so the
                // new screen exits to GameScreen2.
                if (twoHanded) {
                    game.setScreen(new GameScreen(game, 1, 1, Boolean.valueOf(false)));
                } else {
                    game.setScreen(new GameScreen(game, 0, 1, Boolean.valueOf(false)));
                }
            }
            touchIndex++;
        }
    }

    /**
     * Acts on releases, and only while state is 2. resumeButton or leftOption resume play and its
     * music; rightOption resets the ad stage and leaves through exitToMenu.
     */
    private void checkPauseTaps() {
        touches = game.getInput().getTouchEvents();
        touchCount = touches.size();
        touchIndex = 0;
        while (touchIndex < touchCount) {
            touch = touches.get(touchIndex);
            if (touch.type == 1) {
                touchPoint.set(touch.x, touch.y);
                camera.touchToWorld(touchPoint);
                if (state == 2) {
                    if (OverlapTester.pointInRectangle(resumeButton, touchPoint) || OverlapTester.pointInRectangle(leftOption, touchPoint)) {
                        paused = 0;
                        state = 1;
                        if (GameStorage.musicEnabled) Assets.music.play();
                        return;
                    }
                    if (OverlapTester.pointInRectangle(rightOption, touchPoint)) {
                        if (GameStorage.musicEnabled) {
                            Assets.music.play();
                        }
                        MainActivity.adManager.setStage(0);
                        exitToMenu();
                        return;
                    }
                }
            }
            touchIndex++;
        }
    }

    private void drawTitle(float delta) {
        if (MainActivity.instance.resultState == 1 && !twoHanded) {
            // yOffset 128 moves the scoreboard rows from 190, 165 and 140 up to 318, 293 and 268.
            drawScoreboard(128, 0, Assets.dotTiny, 0);
            batch.drawSprite(160, 186, 320, 16, Assets.buttonSmallA, 0.07f);
            Assets.numberSpriteSmall.drawText(batch, "Tap To Start", 110, 186, 8, 10);
            batch.drawSprite(160, 52, 280, 92, Assets.banner, 0.5f);
        } else if (twoHanded) {
            batch.drawSprite(156, 332, 106, 80, Assets.bothHandsImage, 0.7f);
            batch.drawSprite(160, 250, 326, 34, Assets.buttonSmallA, 0.15f);
            Assets.numberSpriteSmall.drawText(batch, "USE BOTH HANDS", 42, 250, 18, 18, 0.5f);
            batch.drawSprite(160, 52, 280, 92, Assets.banner, 0.5f);
            Assets.numberSpriteSmall.drawText(batch, "Tap To Start", 105, 190, 10, 12, 0.9f);
        } else {
            Assets.numberSpriteSmall.drawText(batch, "Tap To Start", 105, 240, 10, 12, 0.9f);
            batch.drawSprite(160, 52, 280, 92, Assets.banner, 0.5f);
        }
    }

    private void startPlay() {
        state = 1;
    }

    private void drawPlaying() {
        if (tutorialStep == 1) {
            Assets.numberSpriteLarge.drawText(batch, "GET COINS", 102, 320, 14, 18, 0.3f);
            // The move hints appear only once elapsed passes 7, and they match the next expected
            // step. With no coin and no press the hint asks for a press; with one coin and one
            // press it asks for a release.
            if (elapsed > 7 && player.score == 0 && pressedCount == 0) {
                Assets.numberSpriteLarge.drawText(batch, "Press To Move Right", 70, 280, 10, 12, 0.8f);
            } else if (elapsed > 7 && player.score == 1 && pressedCount == 1) {
                Assets.numberSpriteLarge.drawText(batch, "Release To Move Left", 65, 280, 10, 12, 0.8f);
            }
            // Draws nine arrows at x 32, 64 and so on up to 288, using touchIndex as the counter.
            for (touchIndex = 1; touchIndex < 10; touchIndex++) {
                batch.drawSprite((touchIndex * 32), 220, 15, 15, 180, Assets.arrowIcon, 0.7f);
            }
        }
        // Right-aligned at 14 per character. A score text of 123 starts at x 300 - 42 - 1 = 257.
        Assets.numberSpriteSmall.drawText(batch, "" + statusText, (300 - statusText.length() * 14) - 1, 464, 16, 16);
        // score popup grows as it moves up
        if (leftBar.active == 1 && (leftBar.position.y - 240) / 2 + 40 > 1) {
            Assets.numberSpriteLarge.drawText(batch, coinText, leftBar.position.x - (leftBar.position.y - 240) / 2 + 15, leftBar.position.y,
                    (leftBar.position.y - 240) / 3 + 40, (leftBar.position.y - 240) / 3 + 40, leftBar.timer);
        }
    }

    /**
     * The score is drawn in both pause states. The dim layer and buttons are skipped in state 5,
     * which exitToMenu sets while leaving.
     */
    private void drawPaused() {
        Assets.numberSpriteSmall.drawText(batch, "" + statusText, 300 - statusText.length() * 14, 465, 14, 14);
        if (state != 5) {
            batch.drawSprite(160, 240, 320, 480, Assets.dotTiny, 0.9f);
            batch.drawSprite(160, 240, 320, 130, Assets.panelStrip);
            batch.drawSprite(80, 295, 100, 20, Assets.pausedLabelBg);
            batch.drawSprite(30, 295, 10, 9, Assets.pausedIcon);
            // The rectangles in checkPauseTaps sit over these images. leftOption starts at x 70
            // and is 70 wide, around the resume image at 106. rightOption starts at 180, around
            // the exit image at 214. resumeButton covers the close image at 280.
            batch.drawSprite(106, 242, 61, 56, Assets.resumeImage);
            batch.drawSprite(214, 242, 61, 56, Assets.exitImage);
            Assets.numberSpriteSmall.drawText(batch, "Resume", 87, 205, 9, 14);
            Assets.numberSpriteSmall.drawText(batch, "Exit", 201, 205, 9, 14);
            batch.drawSprite(280, 297, 48, 44, Assets.closeImage);
            Assets.numberSpriteSmall.drawText(batch, "Paused", 53, 295, 8.5f, 13);
        }
    }

    private void drawTransition() {
        Assets.numberSpriteLarge.drawText(batch, statusText, 16, 465, 14, 14);
    }

    /**
     * Centres the score at 10 per character, so a text of 45 starts at x 160 - 20 + 4 = 144. The
     * lower area shows the scoreboard when resultState is 1; otherwise it shows the retry or
     * continue prompt and the best score.
     */
    private void drawResult() {
        Assets.numberSpriteLarge.drawText(batch, "" + statusText, (160 - statusText.length() * 10) + 4, 372, 20, 20);
        batch.drawSprite(290, 28, 35, 25, Assets.lowerPanel, 0.7f);
        batch.drawSprite(26, 26, 26, 28, Assets.lowerTab, 0.7f);
        if (MainActivity.instance.resultState == 1) {
            drawScoreboard(-78, 0, Assets.dotTiny, 0);
            batch.drawSprite(160, 336, 326, 25, Assets.buttonSmallA, 0.15f);
            // The width comes from the string Best plus the score, which has the same length as
            // the drawn BEST text. With highScore 250 it starts at 162 - 8 * 6 = 114.
            Assets.numberSpriteSmall.drawText(batch, "BEST " + GameStorage.highScore, 162 - ("Best " + GameStorage.highScore).length() * 6, 336, 12, 12, 0.5f);
        } else {
            if (GameStorage.skipCounter == 0) {
                Assets.numberSpriteSmall.drawText(batch, "Tap To Retry", 100, 138, 10, 10);
            } else Assets.numberSpriteSmall.drawText(batch, "Swipe To Continue", 77, 138, 10, 10);

            Assets.numberSpriteSmall.drawText(batch, "Check Your Global Rank", 34.4f, 95, 12, 12, 0.7f);
            if (GameStorage.highScore > 0) {
                bestText = "" + GameStorage.highScore;
                Assets.numberSpriteSmall.drawText(batch, "" + bestText, 160 - bestText.length() * 10 + 4.4f, 54, 20, 20);
                Assets.numberSpriteSmall.drawText(batch, "Best", 138.8f, 34, 10, 10);
            }
        }
        if (blessingPopup.active != 0) {
            // dim overlay
            batch.drawSprite(160, 240, 360, 520, Assets.dotTiny, blessingPopup.scale);
            // The strip, text and icons use fade as alpha, while the layer above uses scale. The
            // icon turns by the popup angle around its current position.
            batch.drawSprite(160, 200, 360, 40, Assets.panelStrip, blessingPopup.fade);
            Assets.numberSpriteSmall.drawText(batch, "You've got blessings", 80, 200, 8, 12, blessingPopup.fade);
            batch.drawSprite(((GameObject) blessingPopup).position.x, ((GameObject) blessingPopup).position.y, 160, 160, blessingPopup.angle, Assets.iconCornerB, blessingPopup.fade);
            batch.drawSprite(((GameObject) blessingPopup).position.x, ((GameObject) blessingPopup).position.y, 36, 34, Assets.dotSmall, blessingPopup.fade);
        }
        if (newBest == 1 && GameStorage.highScore > 30) {
        }
    }

    /**
     * Draws three rows at 190, 165 and 140 plus yOffset, tinted with dot at 0.1 plus
     * exposureExtra. All text and markers are read from MainActivity.instance, and fine 1 adds the
     * lower panel.
     */
    public void drawScoreboard(float yOffset, int fine, TextureRegion dot, float exposureExtra) {
        if (GameStorage.savedCount == 1) {
            Assets.numberSpriteSmall.drawText(batch, "Weekly Global Score", 50, 220 + yOffset, 12, 12, 0.7f);
        } else {
            Assets.numberSpriteSmall.drawText(batch, "Daily Global Score", 56, 220 + yOffset, 12, 12, 0.7f);
        }
        batch.drawSprite(160, 190 + yOffset, 276, 25, dot, 0.1f + exposureExtra);
        batch.drawSprite(160, 165 + yOffset, 276, 25, dot, 0.1f + exposureExtra);
        batch.drawSprite(160, 140 + yOffset, 276, 25, dot, 0.1f + exposureExtra);
        // myRank selects the highlighted row: 1 gives 190, 0 gives 165, -1 gives 140, and -2 draws
        // no highlight.
        if (MainActivity.instance.myRank != -2)
            batch.drawSprite(160, MainActivity.instance.myRank * 25 + 165 + yOffset, 276, 25, Assets.highlightRow, 0.3f + exposureExtra);
        if (MainActivity.instance.myRank == 1)
            Assets.numberSpriteSmall.drawText(batch, MainActivity.instance.firstEntryText, 34, 190 + yOffset, 12, 12, 0.7f);
        else
            Assets.numberSpriteSmall.drawText(batch, MainActivity.instance.firstEntryText, 34, 190 + yOffset, 12, 12, 0.7f);
        // A score of -1 draws the arrow, and -2 draws it with a negative height, which flips it.
        // The arrow is full strength on the highlighted row and 0.4 elsewhere.
        if (MainActivity.instance.firstScore == -1) {
            if (MainActivity.instance.myRank == 1)
                batch.drawSprite(276, 190 + yOffset, 12, 12, Assets.arrowIcon);
            else
                batch.drawSprite(276, 190 + yOffset, 12, 12, Assets.arrowIcon, 0.4f);
        }
        if (MainActivity.instance.myRank == 0)
            Assets.numberSpriteSmall.drawText(batch, MainActivity.instance.secondEntryText, 34, 165 + yOffset, 12, 12, 0.7f);
        else
            Assets.numberSpriteSmall.drawText(batch, MainActivity.instance.secondEntryText, 34, 165 + yOffset, 12, 12, 0.7f);
        if (MainActivity.instance.secondScore == -1) {
            if (MainActivity.instance.myRank == 0)
                batch.drawSprite(276, 165 + yOffset, 12, 12, Assets.arrowIcon);
            else
                batch.drawSprite(276, 165 + yOffset, 12, 12, Assets.arrowIcon, 0.4f);
        } else if (MainActivity.instance.secondScore == -2) {
            if (MainActivity.instance.myRank == 0)
                batch.drawSprite(276, 165 + yOffset, 12, -15, Assets.arrowIcon);
            else
                batch.drawSprite(276, 165 + yOffset, 12, -15, Assets.arrowIcon, 0.4f);
        }
        if (MainActivity.instance.myRank == -1)
            Assets.numberSpriteSmall.drawText(batch, MainActivity.instance.thirdEntryText, 34, 140 + yOffset, 12, 12, 0.7f);
        else
            Assets.numberSpriteSmall.drawText(batch, MainActivity.instance.thirdEntryText, 34, 140 + yOffset, 12, 12, 0.7f);
        if (MainActivity.instance.thirdScore == -2)
        {
            if (MainActivity.instance.myRank == -1)
                batch.drawSprite(276, 140 + yOffset, 12, -12, Assets.arrowIcon);
            else
                batch.drawSprite(276, 140 + yOffset, 12, -12, Assets.arrowIcon, 0.4f);
        }
        // Centred by length. A tag of 12 gives x 165 - (2 + 5) * 8 = 109, where the 5 covers RANK
        // and its space.
        Assets.numberSpriteSmall.drawText(batch, "RANK " + MainActivity.instance.playerTag, 165 - (MainActivity.instance.playerTag.length() + 5) * 8, 106 + yOffset, 16, 16, 0.8f);
        if (fine == 1) {
            batch.drawSprite(155, 56 + yOffset, 44, 30, Assets.lowerPanel, 0.6f);
        }
    }

    /**
     * Removes every entry whose id matches, not only the first. After a removal the index steps
     * back, so the element shifted into that slot is checked. Example: ids [3, 3, 5] with 3
     * removes index 0, rechecks index 0, removes again and leaves [5].
     */
    void removeEntries(final int listenerId) {
        entryCount = collectedCoins.size();
        entryIndex = 0;
        while (entryIndex < entryCount) {
            currentEntry = collectedCoins.get(entryIndex);
            if (currentEntry.id == listenerId) {
                collectedCoins.remove(entryIndex);
                entryCount--;
                --entryIndex;
            }
            ++entryIndex;
        }
    }

    /**
     * Moves play to pause only. Unlike backPressed(), it leaves paused and the music as they are.
     */
    @Override
    public void pause() {
        if (state == 1) {
            state = 2;
        }
    }

    /**
     * Animations get the raw frame time, and dt is capped at 0.017 only afterwards for game logic.
     * A 0.05 frame moves the animations by 0.05 but play and elapsed by 0.017.
     */
    @Override
    public void update(float dt) {
        // While restartRequested is 1, each update replaces this screen with a fresh one-handed
        // GameScreen that exits to GameScreen2.
        if (restartRequested == 1) {
            game.setScreen(new GameScreen(game, 0, 1, Boolean.valueOf(false)));
        } else {
            animA.update(dt);
            popup.update(dt);
            animC.update(dt);
            hintEffect.update(dt);

            // The GameStorage fades follow the run: fade out while distance is under 10, slow fade
            // in beyond that, and plain fade in on the state 4 result screen.
            if (GameStorage.musicEnabled) {
                if (state != 4) {
                    if (player.distance < 10.0F) GameStorage.fadeOut(dt);
                    else GameStorage.fadeInSlow(dt);
                } else GameStorage.fadeIn(dt);
            }

            // clamp dt
            if (dt > 0.017f) dt = 0.017f;

            // An exception in any handler ends that frame's update quietly, leaving state as it
            // stood when the exception was thrown.
            try {
                elapsed += dt;

                switch (state) {
                    case 0: updateTitle(dt); break;
                    case 1: updatePlaying(dt); break;
                    case 2:
                    case 5: checkPauseTaps(); break;
                    case 3: startPlay(); break;
                    case 4:
                    case 6: updateResult(dt); break;
                    default: break;
                }
            } catch (Exception ex) {
                // safety net
            }
        }
    }

    /**
     * In play it pauses, marks paused and pauses the music. In state 2 it resumes. In every other
     * state, title and result included, it leaves through exitToMenu.
     */
    @Override
    public void backPressed() {
        if (state == 1) {
            paused = 1;
            state = 2;
            if (GameStorage.musicEnabled) {
                Assets.music.pause();
            }
        } else if (state == 2) {
            paused = 0;
            state = 1;
            if (GameStorage.musicEnabled) {
                Assets.music.play();
            }
        } else {
            exitToMenu();
        }
    }

    /**
     * Draws everything in one batch: the state's screen first, then the animA, hintEffect or tower
     * overlays, and the MainActivity.flag layer last so it sits on top.
     */
    @Override
    public void present(float dt) {
        try {
            gl = glGraphics.getGL();
            gl.glClear(16384 /*GL_COLOR_BUFFER_BIT*/);
            gl.glEnable(3553 /*GL_TEXTURE_2D*/);

            // board.updateCamera runs before camera.apply, so the sprites below use the 320 by 480
            // camera.
            board.updateCamera();
            camera.apply();
            gl.glEnable(3042 /*GL_BLEND*/);
            gl.glBlendFunc(770, 771);

            batch.beginBatch(Assets.atlas); // sprites

            switch (state) {
                case 0: drawTitle(dt); break;
                case 1: drawPlaying(); break;
                case 2: case 5: drawPaused(); break;
                case 3: drawTransition(); break;
                case 4: case 6: drawResult(); break;
                default: break;
            }

            if (animA.active != 0) {
                batch.drawSprite(160, 240, 326, 490, Assets.dotTiny, animA.alpha);
            }

            // hintEffect takes precedence over the tower sprite, which is drawn only outside play.
            if (hintEffect.active != 0) {
                batch.drawSprite(160, 240, 326, 490, Assets.dotTiny, hintEffect.jitter);
            } else if (state != 1) {
                if (newBest == 0) {
                    // Positions are scaled by 40 into screen units. Example: 2.5 above offsetY
                    // draws at y 100. At or below offsetY, it is raised one unit, which is 40.
                    if (player.player.position.y - board.offsetY > 0) {
                        batch.drawSprite(player.player.position.x * 40, (player.player.position.y - board.offsetY) * 40, 640, 960, Assets.towerPiece, 0.7f);
                    } else {
                        batch.drawSprite(player.player.position.x * 40, (player.player.position.y - board.offsetY + 1) * 40, 640, 960, Assets.towerPiece, 0.7f);
                    }
                } else {
                    // After a new best, the tower sits at x 167, 3.4 units, or 136 screen units,
                    // above the placement it gets when newBest is 0 and the player is above
                    // offsetY.
                    batch.drawSprite(167, (player.player.position.y - board.offsetY + 3.4f) * 40, 640, 960, Assets.towerPiece, 0.7f);
                }
            }
            if (MainActivity.flag == 1) {
                batch.drawSprite(160, 240, 330, 490, Assets.circleSmall);
                // An icon narrower than it is tall puts the bars at 420 and 70; any other icon
                // puts them at 386 and 106.
                if (MainActivity.icon.getWidth() < MainActivity.icon.getHeight()) {
                    batch.drawSprite(160, 420, 240, 48, Assets.titleBar, 0.8f);
                    batch.drawSprite(160, 70, 270, 15.6f, Assets.subtitleBar, 0.5f);
                } else {
                    batch.drawSprite(160, 386, 240, 48, Assets.titleBar, 0.8f);
                    batch.drawSprite(160, 106, 270, 15.6f, Assets.subtitleBar, 0.5f);
                }
            }
            batch.endBatch();
            gl.glDisable(3042 /*GL_BLEND*/);
        } catch (Exception ex) {
            return;
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    /**
     * With MainActivity.flag 1 it only clears the icon, the flag and the overlay, and stays on
     * this screen. Otherwise it also clears skipCounter and instance, sets state 5, saves
     * lastLevel and opens the screen chosen by variantField.
     */
    public void exitToMenu() {
        if (MainActivity.flag == 1) {
            MainActivity.icon = null;
            MainActivity.flag = 0;
            SocialHelper.dismissOverlay();
        } else {
            MainActivity.icon = null;
            MainActivity.flag = 0;
            SocialHelper.dismissOverlay();
            GameStorage.skipCounter = 0;
            instance = null;
            state = 5;
            GameStorage.saveSettings(Assets.game.getFileIO(), lastLevel);
            if (variantField == 0) {
                game.setScreen(new MainMenuScreen(game));
            } else {
                game.setScreen(new GameScreen2(game));
            }
        }
    }
}
