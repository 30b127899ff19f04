/*
 * Generates and advances a vertically scrolling level of RunnerActor obstacle blocks and Spinner
 * gates laid out between y 0 and 112, and moves a Paddle player through it. The constructor builds
 * blocks first and gates second, because generateGates drops any gate that overlaps a block.
 * update runs once per frame: it applies touch input and tutorial pauses, steps the player,
 * blocks, gates and particles, and then resolves gate and block contacts. When the player climbs
 * past y 100 plus its resetX, restart carries some content down by 100, regenerates the rest and
 * calls advanceStage to step the difficulty values. The methods share the index, index2,
 * blockCount, innerCount, block and spinner fields as loop scratch, and they read and write
 * GameScreen and GameStorage state throughout.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.math.OverlapTester;
import com.game.android.framework.math.Rectangle;
import com.game.android.framework.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Builds and updates a level: obstacle blocks, collectible gates, the player,
 * background particles and the tutorial steps.
 */
public class LevelManager {
    public static float heightScale = 12.0f;
    public static final Vector2 GRAVITY = new Vector2(0.0f, -4.6f);
    public final Paddle player = new Paddle(4.0f, 4.0f);
    /**
     * Copy of player.flag, taken in update before this frame's gate and block hits lower it.
     * checkLimits treats a negative copy as the end of the run, so a hit that drops flag below
     * zero is acted on in the following frame.
     */
    int tempFlag = player.flag;
    public String[] labels = new String[5];
    public final Ball ball;
    public final Pulsar particles;
    public final List<Object> entities;
    /**
     * The spawn methods keep this list in ascending y; generateBlocks treats the last four entries
     * as the top of the section to carry over.
     */
    public List<RunnerActor> blocks;
    /**
     * generateGates fills this list in ascending y and its carry-over step relies on that order;
     * the tutorial gate from handleGates goes on the end at the player's height.
     */
    public List<Spinner> gates;
    public final Random rng;
    public int score;
    public final GameCallback callback;
    public RunnerActor block;
    public Spinner spinner;
    // the gate and block LevelRenderer is drawing
    Spinner currentGate;
    RunnerActor currentBlock;
    Particle[] particlePool;
    public final List<Object> staticEntities;
    public final List<Object> dynamicEntities;

    /**
     * Scratch values for one background particle while update reseeds the pool.
     */
    float particleX, particleY, particleVelX, particleVelY;
    float ratioA, ratioB, ratioC;
    float velocity;
    float elapsed, lastMark;
    float scaleFactor;
    float scale;
    float sinceStage;
    float distance;
    float lastY;
    /**
     * Seconds of elapsed time between pauseTicks pulses in update. It starts at 2.5, drops to 2.0
     * seven seconds into a stage, then shrinks toward a floor of 1.4.
     */
    float interval;
    float tileSize;
    float savedSpeed = -1.0f;
    float savedX = -1.0f;
    public float offset;
    // set by the continue in GameScreen, read nowhere
    float respawnDelay;

    /**
     * These loop counters are shared by every method rather than being locals, so any call that
     * loops overwrites them, and a caller must not keep iterating with them after such a call.
     */
    int index;
    int index2;
    int blockCount;
    int innerCount;
    /**
     * Once-only guard for the extra tutorial gate that handleGates adds at score 1.
     */
    int moveFlag;
    /**
     * Tutorial step from 0 to 10, starting at 10, which means no tutorial. Steps 1, 3, 4, 5, 7, 8
     * and 9 pause play in update; 2 and 6 let it run.
     */
    int tick;
    int stage;
    /**
     * Side hint from spawnAlternatingBlocks to the next spawnSequence: -1 after a last block at x
     * 2, 1 after x 7 or 4, and 0 once consumed.
     */
    int tmpDist;
    /**
     * Count of restarts, capped at 5 by restart; it raises the sideways speed in update, and the
     * generators use their wider starts only while it is 0.
     */
    int round;
    /**
     * Sections left in the layout started by an index-2 gate: set to 2 there and counted down at
     * each crossing of the top; blocks are regenerated only once it is back at 0.
     */
    int phase;
    /**
     * Touch zone chosen in update: 1 right of x 5, 2 left of x 3, otherwise 0. Tutorial step 4
     * compares it against player.pendingCount.
     */
    int mode;
    /**
     * Stays 0 until the first advanceStage call and 1 afterwards, which keeps that first call from
     * cycling pendingCount and rolling new ratios.
     */
    int spawnOffset;
    int cooldown;
    int timer;
    int stageIndex;
    int needsInit;
    /**
     * Number of live particlePool entries; advanceStage raises it to 10, then 30, and it has to
     * stay within the pool's 60 slots.
     */
    int particleCount;
    int renderDirty;
    /**
     * checkLimits sets this to 2 when the run ends, either because tempFlag went negative or
     * because the score reached its cap.
     */
    int phaseState;
    int wobbleTimer;
    int lastFlag;
    int stateTimer;
    public int gameState;
    // 1 while a tutorial step pauses the game
    int stopped;
    // set by the continue in GameScreen, read nowhere
    int continued;
    int zone;

    // Caching fields
    Vector2 tmpVec;
    /**
     * Tap target that moves the tutorial forward. While play is paused, update keeps it 3.2 above
     * the board's offsetY.
     */
    Rectangle checkPoint;
    Rectangle touchArea;

    /**
     * GameScreen.instance must already exist, because generateBlocks and generateGates read its
     * twoHanded flag.
     */
    public LevelManager(GameCallback callback) {
        player.maxFall = 8.0f;
        score = 0;
        scaleFactor = 1.0f;
        scale = 1.0f;
        phase = 0;
        ratioA = 0.0f;
        ratioB = 0.0f;
        ratioC = 0.0f;
        velocity = 0.0f;
        elapsed = 0.0f;
        lastMark = 0.0f;
        tick = 10;
        stage = 1;
        tmpDist = 0;
        moveFlag = 0;
        interval = 2.5f;
        mode = 0;
        spawnOffset = 0;
        cooldown = 0;
        distance = 0.0f;
        lastY = 0.0f;
        tempFlag = 0;
        round = 0;
        particles = new Pulsar(0.0f, 0.0f);
        tmpVec = new Vector2(0.0f, 0.0f);
        checkPoint = new Rectangle(5.2f, 3.2f, 1.6f, 1.6f);
        entities = new ArrayList<>();
        blocks = new ArrayList<>();
        gates = new ArrayList<>();
        rng = new Random();
        generateBlocks();
        generateGates();
        // All 60 slots are allocated up front, so update only reseeds and steps them;
        // particleCount never needs more.
        particlePool = new Particle[60];
        index = 0;
        while (index < 60) {
            particlePool[index] = new Particle(0.0f, 0.0f);
            index++;
        }
        needsInit = 1;
        particleCount = 0;
        stageIndex = 0;
        tileSize = 0.5f;
        staticEntities = new ArrayList<>();
        dynamicEntities = new ArrayList<>();
        ball = new Ball(0.0f, 0.0f);
        this.callback = callback;
        offset = 0.0f;
        gameState = 0;
        lastFlag = 1;
        stateTimer = 0;
        phaseState = 0;
        sinceStage = 0.0f;
        timer = 0;
        wobbleTimer = 0;
        renderDirty = 0;
        player.pendingCount = 0;
        touchArea = new Rectangle(0.5f, 0.5f, 2.4f, 4.0f);
        // Starting at 1 keeps the score-target block in handleGates from firing until dailyRank is
        // set back to 0; once it fires, it sets the flag again so it runs once.
        GameScreen.dailyRank = 1;
    }

    /**
     * Receives the player's y after update has already moved the player this frame.
     */
    private void updateBlocks(float dt, float cameraY) {
        blockCount = blocks.size();
        index = 0;
        while (index < blockCount) {
            block = blocks.get(index);
            block.update(dt, cameraY);
            index++;
        }
    }

    /**
     * Tests blocks against the player's pivot as circles and handles at most one contact per
     * frame. The first hit lowers player.flag by one, plays a sound when it reaches exactly 0,
     * removes that block, and stops the loop.
     */
    private void collectItem() {
        blockCount = blocks.size();
        index = 0;
        while (index < blockCount) {
            block = blocks.get(index);
            if (OverlapTester.overlapCircles(block.sprite, player.pivot)) {
                player.flag--;
                if (player.flag == 0) {
                    Assets.playSoundVolume(Assets.tapSoundAlt, 0.8f);
                }
                blocks.remove(index);
                blockCount--;
                index--;
                break;
            }
            index++;
        }
    }

    /**
     * Resolves contacts between the player's bounds and gates whose airborne value is nonzero,
     * branching on the gate's index, then runs the score checks. Index 0 adds a point and a
     * particle burst, 1 sets player.flag to 1, 2 starts the special layout, and 3 lowers
     * player.flag.
     */
    private void handleGates(float dt) {
        blockCount = gates.size();
        index = 0;
        while (index < blockCount) {
            spinner = gates.get(index);
            if (spinner.airborne != 0 && OverlapTester.overlapRectangles(spinner.bounds, player.bounds)) {
                if (spinner.index == 0) {
                    score++;
                    particles.launch(tmpVec.set(player.position.x, player.position.y), 7.0f, 2.0f);
                } else if (spinner.index == 1) {
                    player.flag = 1;
                    Assets.playSoundVolume(Assets.tapSoundAlt, 0.8f);
                } else if (spinner.index == 2) {
                    phase = 2;
                    Assets.playSoundVolume(Assets.fanfareSound, 0.7f);
                    // restart rebuilds gates and reuses index and blockCount, so the loop cannot
                    // continue. Returning here also skips the score checks below for this frame.
                    restart(1);
                    return;
                } else if (spinner.index == 3) {
                    player.flag--;
                    if (player.flag == 0) {
                        Assets.playSoundVolume(Assets.tapSoundAlt, 0.5f);
                    }
                    // This gate returns immediately, so only one index-3 gate is handled per
                    // frame, and the score checks wait until the next frame.
                    gates.remove(index);
                    blockCount--;
                    index--;
                    return;
                }
                // In the normal layout a collected gate is removed. In the special layout it stays
                // in the list with airborne set to 0 and launch(10, 40) is called on it, and the
                // airborne test keeps it from being hit again.
                if (phase == 0) {
                    gates.remove(index);
                    blockCount--;
                    index--;
                } else {
                    spinner.airborne = 0;
                    spinner.launch(10.0f, 40.0f);
                }
                Assets.playSound(Assets.dropSound);
            }
            index++;
        }

        if (score >= GameScreen.dailyScore && GameScreen.dailyRank == 0) {
            GameScreen.dailyRank = 1;
            GameScreen.instance.hintEffect.start();
            GameScreen.savedMode++;
        }

        // From 40 points on, hints and two-handed mode are switched off on every frame the score
        // stays there.
        if (score >= 40) {
            GameStorage.hintsEnabled = false;
            GameScreen.instance.twoHanded = false;
        }

        // Tutorial step 1 needs two points. The first adds one extra gate at the player's height,
        // guarded by moveFlag. The second ends the step and starts the player climbing at 5.5 with
        // maxFall 8.
        if (GameScreen.instance.tutorialStep == 1 && score == 1 && moveFlag == 0) {
            spinner = new Spinner(1.2f, player.position.y, 0);
            gates.add(spinner);
            moveFlag = 1;
        }
        if (GameScreen.instance.tutorialStep == 1 && score == 2) {
            GameScreen.instance.tutorialStep = 0;
            player.velocity.y = 5.5f;
            player.maxFall = 8.0f;
            GameScreen.instance.hintEffect.start();
        }

    }

    /**
     * Runs after handleGates. A negative tempFlag ends the run and keeps the player between x 2
     * and 6. Reaching the score cap pins score to 14718 and places the player at x 4, so
     * overshooting by a point still reads back as exactly the cap.
     */
    private void checkLimits() {
        collectItem();
        if (tempFlag < 0) {
            phaseState = 2;
            Assets.playSound(Assets.hitSound);
            if (player.position.x > 6.0f) {
                player.position.x = 6.0f;
            }
            if (player.position.x < 2.0f) {
                player.position.x = 2.0f;
            }
        }
        // the score is capped; reaching the cap ends the game
        if (score >= 14718) {
            phaseState = 2;
            Assets.playSound(Assets.winSound);
            player.position.x = 4.0f;
            score = 14718;
        }
    }

    /**
     * During a tutorial pause, dt arrives here as 0.
     */
    private void updateGates(float dt) {
        blockCount = gates.size();
        index = 0;
        while (index < blockCount) {
            spinner = gates.get(index);
            spinner.step(dt);
            index++;
        }
    }

    /**
     * Fills y up to 112 with runs of four blocks 4 apart: pos steps by 4 and each run spends 16.
     * In a fresh section start is 16, so runs begin at 20, 36, 52, 68, 84 and 100, and the last
     * reaches 112. In the first two-handed section start is 52, so the first run is at 56.
     */
    void generateBlocks() {
        float pos = 0.0f;
        boolean skip = false;
        int start = 16;
        if (GameScreen.instance.twoHanded && round == 0) {
            start = 52;
        }
        if (blocks.size() != 0) {
            // carry the last four blocks over to the start of the next section
            start = 4;
            // Slots 0 to 3 take the last four blocks' state moved down by 100, so blocks at 100 to
            // 112 continue at 0 to 12. This reads size() - 4, so the list needs at least four
            // blocks here.
            blocks.get(0).position.x = blocks.get(blocks.size() - 4).position.x;
            blocks.get(0).position.y = blocks.get(blocks.size() - 4).position.y - 100.0f;
            blocks.get(0).mode = blocks.get(blocks.size() - 4).mode;
            blocks.get(0).velocity.x = blocks.get(blocks.size() - 4).velocity.x;
            blocks.get(0).velocity.y = blocks.get(blocks.size() - 4).velocity.y;
            blocks.get(0).syncPosition();

            blocks.get(1).position.x = blocks.get(blocks.size() - 3).position.x;
            blocks.get(1).position.y = blocks.get(blocks.size() - 3).position.y - 100.0f;
            blocks.get(1).mode = blocks.get(blocks.size() - 3).mode;
            blocks.get(1).velocity.x = blocks.get(blocks.size() - 3).velocity.x;
            blocks.get(1).velocity.y = blocks.get(blocks.size() - 3).velocity.y;
            blocks.get(1).syncPosition();

            blocks.get(2).position.x = blocks.get(blocks.size() - 2).position.x;
            blocks.get(2).position.y = blocks.get(blocks.size() - 2).position.y - 100.0f;
            blocks.get(2).mode = blocks.get(blocks.size() - 2).mode;
            blocks.get(2).velocity.x = blocks.get(blocks.size() - 2).velocity.x;
            blocks.get(2).velocity.y = blocks.get(blocks.size() - 2).velocity.y;
            blocks.get(2).syncPosition();

            blocks.get(3).position.x = blocks.get(blocks.size() - 1).position.x;
            blocks.get(3).position.y = blocks.get(blocks.size() - 1).position.y - 100.0f;
            blocks.get(3).mode = blocks.get(blocks.size() - 1).mode;
            blocks.get(3).velocity.x = blocks.get(blocks.size() - 1).velocity.x;
            blocks.get(3).velocity.y = blocks.get(blocks.size() - 1).velocity.y;
            blocks.get(3).syncPosition();

            blocks.subList(4, blocks.size()).clear();
            // With start now 4 and pos at 16, new runs begin right after the carried blocks at 16
            // and repeat every 16.
            pos += 16.0f;
        }
        while (pos < 112.0f) {
            if (rng.nextFloat() > 0.7f && pos > 15.0f && pos < 15.0f) {
                block = new RunnerActor(1.0f + rng.nextFloat() * 6.0f, pos, 0);
                blocks.add(block);
            } else if (pos > start) {
                float roll = rng.nextFloat();
                if (roll > 10.5f) {
                    spawnBlockCluster(pos);
                } else if (roll > 0.5f && !skip) {
                    if (start == 4) {
                        spawnAlternatingBlocks(pos);
                        skip = true;
                    } else {
                        spawnSequence(pos);
                        skip = true;
                    }
                } else {
                    spawnSequence(pos);
                    skip = false;
                }
                pos += 12.0f;
            }
            pos += 4.0f;
        }
    }

    /**
     * Order matters here: input and tutorial handling come first, then movement, then the section
     * crossing and particles, and handleGates and checkLimits run last, against the new positions.
     */
    public void update(float dt, float scrollY, int forcePivot, Vector2 touchPoint, Vector2 touchPos) {
        stopped = 0;
        // the game is paused while a tutorial step waits for a touch
        if (tick < 10 && tick > 0 && tick != 2 && tick != 6) {
            stopped = 1;
            // dt is forced to 0, so everything below still runs but nothing moves or advances in
            // time.
            checkPoint.lowerLeft.y = 3.2f + GameScreen.instance.board.offsetY;
            dt = 0.0f;
        }
        if (forcePivot == 1) {
            // Sideways speed grows with round: round 0 gives 7, round 3 gives 10, and later rounds
            // stay at 10. Touching right of x 4 moves the player right.
            if (round <= 3) {
                if (touchPoint.x > 4.0f) {
                    player.velocity.x = round + 7;
                } else {
                    player.velocity.x = -7 - round;
                }
            } else if (touchPoint.x > 4.0f) {
                player.velocity.x = 10.0f;
            } else {
                player.velocity.x = -10.0f;
            }
        }
        // This runs after the forcePivot block, so any sideways speed set above lasts only while
        // pressedCount is nonzero.
        if (GameScreen.instance.pressedCount == 0) {
            player.velocity.x = 0.0f;
        }
        if (GameScreen.instance.pressedCount != 0) {
            // -1 marks nothing saved; the values are captured once when pressedCount turns nonzero,
            // and savedSpeed gets the mark back when pressedCount returns to 0.
            if (savedSpeed == -1.0f) {
                savedSpeed = player.velocity.y;
                savedX = player.position.x;
            }
        } else if (savedSpeed != -1.0f && GameScreen.instance.pressedCount == 0) {
            savedSpeed = -1.0f;
        }
        player.update(dt);
        updateBlocks(dt, player.position.y);
        updateGates(dt);
        particles.update(dt);
        sinceStage += dt;
        tempFlag = player.flag;
        // The first tutorial step opens once a two-handed player climbs above y 6 while tick is 0.
        if (player.position.y > 6.0f && tick == 0 && GameScreen.instance.twoHanded) {
            tick = 1;
            GameScreen.instance.popup.start(1.2f, 1);
            Assets.playSound(Assets.rollSound);
        }
        // The exact comparison with 2.5 makes this fire only while interval still holds its
        // starting value.
        if (sinceStage >= 7.0f && interval == 2.5f) {
            interval = 2.0f;
        }
        if (sinceStage > 1.0f && tick == 6) {
            tick = 7;
            GameScreen.instance.pressedCount = 0;
            GameScreen.instance.popup.start(1.2f, 1);
            Assets.playSound(Assets.rollSound);
        }

        // This holds on every frame whose whole-second count is 10, 20 and so on, not once per
        // second, so a few frames in such a second take interval from 2.0 to the 1.4 floor (1.85,
        // 1.7, 1.55, 1.4). The 5.0 set at tutorial step 5 is first cut back to 2.0.
        if ((int) sinceStage % 10 == 0 && sinceStage >= 10.0f) {
            if (interval > 2.5f) {
                interval = 2.0f;
            }
            interval -= 0.15f;
            if (interval < 1.4f) {
                interval = 1.4f;
            }
        }

        if (GameScreen.instance.pressedCount != 0) {
            // A zone pick counts only at tutorial step 4 or outside two-handed mode, and only for
            // touches below 3 above the board offset.
            if ((tick == 4 || !GameScreen.instance.twoHanded) && GameScreen.instance.tmpPoint.y < 3.0f + GameScreen.instance.board.offsetY) {
                if (GameScreen.instance.tmpPoint.x > 5.0f) {
                    mode = 1;
                } else if (GameScreen.instance.tmpPoint.x < 3.0f) {
                    mode = 2;
                } else {
                    mode = 0;
                }
            }

            // tutorial steps advance when the touch point hits checkPoint
            if (tick == 1) {
                if (OverlapTester.pointInRectangle(checkPoint, GameScreen.instance.tmpPoint)) {
                    tick = 2;
                    GameScreen.instance.pressedCount = 0;
                    GameScreen.instance.popup.start(1.2f, 1);
                }
            } else if (tick == 3) {
                if (OverlapTester.pointInRectangle(checkPoint, GameScreen.instance.tmpPoint)) {
                    tick = 4;
                    GameScreen.instance.pressedCount = 0;
                    GameScreen.instance.popup.start(1.2f, 1);
                    Assets.playSound(Assets.tapSoundAlt);
                }
                // While the touch is held at step 3, the rest of the frame is skipped.
                return;
            }

            // Step 4 passes when the chosen zone equals pendingCount, which advanceStage cycles
            // through 1, 2 and 0.
            if (tick == 4 && mode == player.pendingCount) {
                tick = 5;
                GameScreen.instance.pressedCount = 0;
                GameScreen.instance.popup.start(1.2f, 1);
                Assets.playSound(Assets.winSound);
            } else if (tick == 5) {
                if (OverlapTester.pointInRectangle(checkPoint, GameScreen.instance.tmpPoint)) {
                    Assets.playSound(Assets.tapSoundAlt);
                    tick = 6;
                    // Step 6 runs unpaused with sinceStage reset, and about a second later update
                    // moves it to 7. Meanwhile, interval 5.0 spaces out the pauseTicks pulses.
                    sinceStage = 0.0f;
                    interval = 5.0f;
                }
            } else if (tick == 7 && OverlapTester.pointInRectangle(checkPoint, GameScreen.instance.tmpPoint)) {
                Assets.playSound(Assets.tapSoundAlt);
                tick = 8;
                GameScreen.instance.pressedCount = 0;
                GameScreen.instance.popup.start(1.2f, 1);
            } else if (tick == 8 && OverlapTester.pointInRectangle(checkPoint, GameScreen.instance.tmpPoint)) {
                Assets.playSound(Assets.tapSoundAlt);
                tick = 9;
                GameScreen.instance.pressedCount = 0;
                GameScreen.instance.popup.start(1.2f, 1);
            } else if (tick == 9 && OverlapTester.pointInRectangle(checkPoint, GameScreen.instance.tmpPoint)) {
                Assets.playSound(Assets.winSound);
                tick = 10;
                GameScreen.instance.pressedCount = 0;
                GameScreen.instance.twoHanded = false;
                GameStorage.hintsEnabled = false;
                GameScreen.instance.restartRequested = 1;
            }
        }

        // A stalled climb is relaunched at 5.5 only while GameScreen's tutorialStep is 0; when
        // that step ends, handleGates does the launch itself.
        if (player.velocity.y == 0.0f && GameScreen.instance.tutorialStep == 0) {
            player.setVelocity(0.0f, 5.5f);
            Assets.playSound(Assets.tapSound);
        }
        distance += player.velocity.y * dt;
        lastY = player.position.y;
        // Crossing y 100 plus resetX while resetFlag is 0 starts the next section. After an
        // index-2 gate sets phase to 2, the next crossing gives restart(1) and the one after gives
        // restart(0).
        if (lastY >= 100.0f + player.resetX && player.resetFlag == 0) {
            if (phase > 0) {
                phase--;
            }
            if (phase == 0) {
                restart(0);
            } else {
                restart(1);
            }
        }
        elapsed += dt;
        // Sets player.pauseTicks to 1 every interval seconds; restart zeroes elapsed and lastMark,
        // so the count starts over each section.
        if (elapsed - lastMark >= interval) {
            lastMark = elapsed;
            player.pauseTicks = 1;
        }
        if (needsInit == 1) {
            index = 0;
            while (index < particleCount) {
                // Each live particle gets a position in an 8 by 12 area, speed components between
                // 0.25 and 1.5 with random signs, and rng.nextInt(3), a value from 0 to 2,
                // alongside the 8 and 12 bounds.
                particleX = 8.0f * rng.nextFloat();
                particleY = 12.0f * rng.nextFloat();
                particleVelX = 1.25f * rng.nextFloat() + 0.25f;
                particleVelY = 1.25f * rng.nextFloat() + 0.25f;
                if (rng.nextFloat() > 0.5f) {
                    particleVelX = -particleVelX;
                }
                if (rng.nextFloat() < 0.5f) {
                    particleVelY = -particleVelY;
                }
                particlePool[index].spawnSized(particleX, particleY, particleVelX, particleVelY, rng.nextInt(3), 8.0f, 12.0f);
                index++;
            }
            needsInit = 0;
        }
        index = 0;
        while (index < particleCount) {
            particlePool[index].update(dt);
            index++;
        }
        handleGates(dt);
        checkLimits();
    }

    /**
     * difficulty 0 regenerates blocks with carry-over. difficulty 1 removes all blocks, so no gate
     * is filtered out, and sets vertical speed and maxFall to 25. Otherwise maxFall rises by 1 per
     * restart from 8 (9, then 10, then values between 10 and 10.5); after a 25, the next rise also
     * falls back into that range.
     */
    void restart(int difficulty) {
        elapsed = 0.0f;
        lastMark = 0.0f;
        // While resetFlag stays 1, the crossing test in update cannot fire again.
        player.resetFlag = 1;
        player.update(0.0f);
        sinceStage = 0.0f;
        round++;
        if (difficulty == 0) {
            generateBlocks();
        } else {
            blocks.clear();
        }
        generateGates();
        advanceStage();
        player.maxFall += 1.0f;
        if (player.maxFall > 10.0f) {
            player.maxFall = rng.nextFloat() * 0.5f + 10.0f;
        }
        // The cap applies after the generators have run, so during a restart they see round as
        // high as 6.
        if (round > 5) {
            round = 5;
        }
        if (difficulty == 1) {
            player.velocity.y = 25.0f;
            player.maxFall = 25.0f;
        }
        GameStorage.hintsEnabled = false;
        GameScreen.instance.twoHanded = false;
    }

    /**
     * Lays one gate per unit of y, from just above spawnThreshold to below 112. Runs of period
     * gates share one first constructor argument, which then switches between the 2-to-4 and
     * 5-to-7 ranges. A fresh section with threshold 20 gets gates at y 21 through 111, 91 gates
     * before the block filter.
     */
    void generateGates() {
        int period = 10;
        float startY = 0.0f;
        int step = 0;
        int spawnThreshold = 20;
        if (GameScreen.instance.twoHanded && round == 0) {
            spawnThreshold = 55;
        }
        float freq = rng.nextFloat() * 2.0f + 2.0f;
        // In the special layout, runs use the fixed values 3.4 and 4.9 and last 20 gates.
        if (phase != 0) {
            freq = 3.4f;
            period = 20;
        }
        index2 = 0;
        // Gates at y 100 or more move down by 100, and the gates before the first such one are
        // dropped; this relies on ascending y. If no gate is that high, index2 stays 0 and nothing
        // is dropped. startY continues from the last gate, so a carried 111 becomes 11 and, with
        // threshold 20, new gates again start at 21.
        if (gates.size() != 0) {
            for (index = 0; index < gates.size(); ++index) {
                if (gates.get(index).position.y >= 100.0f) {
                    if (index2 == 0) {
                        index2 = index;
                    }
                    gates.get(index).position.y -= 100.0f;
                    gates.get(index).render();
                }
            }
            startY = gates.get(index - 1).position.y;
            gates.subList(0, index2).clear();
        }
        while (true) {
            if (startY >= 112.0f) break;
            if (startY > spawnThreshold) {
                spinner = new Spinner(freq, startY, 0);
                // In the special layout, the last two gates of a run step across: from 3.4 they go
                // to x 3.9, then 4.4, before the 4.9 run; from 4.9 they go to 4.4, then 3.9.
                if (step == period - 2 && phase != 0) {
                    if (freq < 4.0f) {
                        spinner.position.x = 3.9f;
                    } else {
                        spinner.position.x = 4.4f;
                    }
                }
                if (step == period - 1 && phase != 0) {
                    if (freq < 4.0f) {
                        spinner.position.x = 4.4f;
                    } else {
                        spinner.position.x = 3.9f;
                    }
                }
                gates.add(spinner);
                step++;
                if (step == period) {
                    if (freq <= 4.0f) {
                        freq = rng.nextFloat() * 2.0f + 5.0f;
                        if (phase != 0) {
                            freq = 4.9f;
                            step = 0;
                        }
                        step = 0;
                    } else {
                        freq = rng.nextFloat() * 2.0f + 2.0f;
                        if (phase != 0) {
                            freq = 3.4f;
                            step = 0;
                        }
                        step = 0;
                    }
                }
            }
            startY += 1.0f;
        }
        // drop gates that overlap a block
        blockCount = gates.size();
        innerCount = blocks.size();
        index = 0;
        while (index < blockCount) {
            spinner = gates.get(index);
            index2 = 0;
            while (index2 < innerCount) {
                block = blocks.get(index2);
                if (spinner.position.y > block.position.y - 2.0f && spinner.position.y < block.position.y + 2.0f) {
                    // A gate within 2 of a block's y is dropped if that block has mode 1, at any
                    // x, and otherwise if it lies within 1.5 of the block's x. For a block at (2,
                    // 40), a gate at (3.4, 41) goes and one at (3.6, 41) stays.
                    if (block.mode == 1 || spinner.position.x > block.position.x - 1.0f - 0.5f && spinner.position.x < block.position.x + 1.0f + 0.5f) {
                        gates.remove(index);
                        blockCount--;
                        index--;
                        break;
                    }
                }
                index2++;
            }
            index++;
        }
    }

    /**
     * Adds up to four mode-1 blocks 4 apart from pos, stopping once pos passes 112. Each x is 2 or
     * 7, and 4 is also possible only when maxFall equals 12 exactly.
     */
    void spawnAlternatingBlocks(float pos) {
        int val;
        if (player.maxFall == 12.0f) {
            val = rng.nextInt(3);
            if (val == 0) {
                val = 2;
            } else if (val == 1) {
                val = 7;
            } else if (val == 2) {
                val = 4;
            }
        } else {
            val = rng.nextInt(2);
            if (val == 0) {
                val = 2;
            } else if (val == 1) {
                val = 7;
            }
        }
        block = new RunnerActor(val, pos, 1);
        blocks.add(block);
        pos += 4.0f;
        // If the run stops early here, tmpDist keeps its earlier value.
        if (pos > 112.0f) {
            return;
        }
        int val2;
        if (player.maxFall == 12.0f) {
            val2 = rng.nextInt(3);
            if (val2 == 0) {
                val2 = 2;
            } else if (val2 == 1) {
                val2 = 7;
            } else if (val2 == 2) {
                val2 = 4;
            }
        } else {
            val2 = rng.nextInt(2);
            if (val2 == 0) {
                val2 = 2;
            } else if (val2 == 1) {
                val2 = 7;
            }
        }
        block = new RunnerActor(val2, pos, 1);
        blocks.add(block);
        pos += 4.0f;
        if (pos > 112.0f) {
            return;
        }
        int val3;
        if (player.maxFall == 12.0f) {
            val3 = rng.nextInt(3);
            if (val3 == 0) {
                val3 = 2;
            } else if (val3 == 1) {
                val3 = 7;
            } else if (val3 == 2) {
                val3 = 4;
            }
        } else {
            val3 = rng.nextInt(2);
            if (val3 == 0) {
                val3 = 2;
            } else if (val3 == 1) {
                val3 = 7;
            }
        }
        block = new RunnerActor(val3, pos, 1);
        blocks.add(block);
        pos += 4.0f;
        if (pos > 112.0f) {
            return;
        }
        int val4;
        if (player.maxFall == 12.0f) {
            val4 = rng.nextInt(3);
            if (val4 == 0) {
                val4 = 2;
            } else if (val4 == 1) {
                val4 = 7;
            } else if (val4 == 2) {
                val4 = 4;
            }
        } else {
            val4 = rng.nextInt(2);
            if (val4 == 0) {
                val4 = 2;
            } else if (val4 == 1) {
                val4 = 7;
            }
        }
        block = new RunnerActor(val4, pos, 1);
        blocks.add(block);
        // remember the side so the next sequence starts on the other one
        if (val4 == 2) {
            tmpDist = -1;
        } else {
            tmpDist = 1;
        }
    }

    /**
     * Adds four mode-0 blocks alternating x 3 and 6, from pos to pos + 12 in steps of 4, with no
     * check against the 112 limit.
     */
    void spawnBlockCluster(float pos) {
        block = new RunnerActor(3.0f, pos, 0);
        blocks.add(block);
        block = new RunnerActor(6.0f, pos + 4.0f, 0);
        blocks.add(block);
        block = new RunnerActor(3.0f, pos + 8.0f, 0);
        blocks.add(block);
        block = new RunnerActor(6.0f, pos + 12.0f, 0);
        blocks.add(block);
    }

    /**
     * Called once per restart. From the second call on, it cycles pendingCount 1, 2, 0 and rolls
     * ratios that sum to 1: for example ratioA 0.6, ratioB 0.4 × 0.5 = 0.2, leaving ratioC 0.2. It
     * also sets velocity between 0.4 and 0.5.
     */
    public void advanceStage() {
        if (spawnOffset == 1) {
            if (player.pendingCount == 1) {
                player.pendingCount = 2;

            } else if (player.pendingCount == 2) {
                player.pendingCount = 0;

            } else if (player.pendingCount == 0) {
                player.pendingCount = 1;

            }
            ratioA = rng.nextFloat();
            ratioB = (1.0f - ratioA) * rng.nextFloat();
            ratioC = 1.0f - (ratioA + ratioB);
            velocity = 0.4f + 0.1f * rng.nextFloat();
        }
        // The ladder takes one rung per call. The second call brings 10 particles, the third 30,
        // and the fourth stageIndex 1 with tileSize 0.6; after that come 0.7, 0.8, and 1.0 when
        // stageIndex wraps to 0. The exact comparisons match only on the first pass, so afterwards
        // tileSize rises only at each wrap, to 1.2, 1.4 and 1.6, and then stays there.
        if (spawnOffset == 0) {
            spawnOffset = 1;
            player.pendingCount = 1;
        } else if (particleCount == 0) {
            player.stepCount = 1;
            particleCount = 10;
            needsInit = 1;
        } else if (player.stepCount == 1) {
            player.stepCount = 2;
            particleCount = 30;
            needsInit = 1;
        } else if (player.stepCount == 2) {
            player.stepCount = 3;
            stageIndex = 1;
            if (tileSize == 0.5f) {
                tileSize = 0.6f;
            }
        } else if (stageIndex == 0) {
            stageIndex = 1;
            if (tileSize == 0.5f) {
                tileSize = 0.6f;
            }
        } else if (stageIndex == 1) {
            stageIndex = 2;
            if (tileSize == 0.6f) {
                tileSize = 0.7f;
            }
        } else if (stageIndex == 2) {
            stageIndex = 3;
            if (tileSize == 0.7f) {
                tileSize = 0.8f;
            }
        } else if (stageIndex == 3) {
            stageIndex = 0;
            tileSize += 0.2f;
            if (tileSize > 1.6f) {
                tileSize = 1.6f;
            }
        }
    }

    /**
     * Adds up to four mode-2 blocks 4 apart, stopping once pos passes 112. Each x is 2 or 7, and 4
     * is also possible when round is 7 or more. The first block follows tmpDist (7 after
     * alternating blocks ended at x 2, and 2 after they ended at 7 or 4), and then tmpDist is
     * cleared.
     */
    void spawnSequence(float pos) {
        int val;
        if (round >= 7) {
            val = rng.nextInt(3);
            if (val == 0) {
                val = 2;
            } else if (val == 1) {
                val = 7;
            } else if (val == 2) {
                val = 4;
            }
        } else {
            val = rng.nextInt(2);
            if (val == 0) {
                val = 2;
            } else if (val == 1) {
                val = 7;
            }
        }

        if (tmpDist == -1) {
            val = 7;
        } else if (tmpDist == 1) {
            val = 2;
        }

        block = new RunnerActor(val, pos, 2);
        blocks.add(block);
        tmpDist = 0;

        pos += 4.0f;
        if (pos > 112.0f) {
            return;
        }

        int val2;
        if (round >= 7) {
            val2 = rng.nextInt(3);
            if (val2 == 0) {
                val2 = 2;
            } else if (val2 == 1) {
                val2 = 7;
            } else if (val2 == 2) {
                val2 = 4;
            }
        } else {
            val2 = rng.nextInt(2);
            if (val2 == 0) {
                val2 = 2;
            } else if (val2 == 1) {
                val2 = 7;
            }
        }

        block = new RunnerActor(val2, pos, 2);
        blocks.add(block);

        pos += 4.0f;
        if (pos > 112.0f) {
            return;
        }


        int val3;
        if (round >= 7) {
            val3 = rng.nextInt(3);
            if (val3 == 0) {
                val3 = 2;
            } else if (val3 == 1) {
                val3 = 7;
            } else if (val3 == 2) {
                val3 = 4;
            }
        } else {
            val3 = rng.nextInt(2);
            if (val3 == 0) {
                val3 = 2;
            } else if (val3 == 1) {
                val3 = 7;
            }
        }

        block = new RunnerActor(val3, pos, 2);
        blocks.add(block);

        pos += 4.0f;
        if (pos > 112.0f) {
            return;
        }

        int val4;
        if (round >= 7) {
            val4 = rng.nextInt(3);
            if (val4 == 0) {
                val4 = 2;
            } else if (val4 == 1) {
                val4 = 7;
            } else if (val4 == 2) {
                val4 = 4;
            }
        } else {
            val4 = rng.nextInt(2);
            if (val4 == 0) {
                val4 = 2;
            } else if (val4 == 1) {
                val4 = 7;
            }
        }

        block = new RunnerActor(val4, pos, 2);
        blocks.add(block);
    }

    /**
     * Type of the object passed to the constructor and stored in callback; it declares no methods.
     */
    public interface GameCallback {
    }
}
