/*
 * Gathers every shared game resource into static fields that other code reads directly. loadAssets
 * must run first: it stores the GLGame, loads the single atlas texture and cuts it into regions,
 * two animations and two fonts. It then points nine extra fields at regions already cut and loads
 * the looping music and eight sound effects. playSound and playSoundVolume play an effect only
 * while GameStorage.soundEnabled is set, and updateMusic reloads the atlas and restarts the music
 * when the screen state allows it.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.Music;
import com.game.android.framework.Sound;
import com.game.android.framework.gl.Animation;
import com.game.android.framework.gl.Font;
import com.game.android.framework.gl.Texture;
import com.game.android.framework.gl.TextureRegion;
import com.game.android.framework.impl.GLGame;

/**
 * Every member is static and starts as null, so reading any field before loadAssets has run yields
 * null.
 */
public class Assets {
	public static TextureRegion spriteCardRight;
	public static TextureRegion slotMidLeft;
	public static TextureRegion slotMidCenter;
	public static TextureRegion slotMidRight;
	public static TextureRegion panelLowerLeft;
	public static TextureRegion panelLowerCenter;
	public static TextureRegion panelLowerRight;
	public static TextureRegion buttonSmallA;
	public static TextureRegion buttonSmallB;
	public static TextureRegion buttonSmallC;
	public static TextureRegion panelTopCenter;
	public static TextureRegion panelTopLeft;
	public static TextureRegion panelTopRight;
	public static TextureRegion tickMark;
	public static TextureRegion dotMarker;
	public static TextureRegion cardWide;
	public static TextureRegion bigCircle;
	public static TextureRegion labelShort;
	public static TextureRegion bannerCenter;
	public static TextureRegion squareSmall;
	public static TextureRegion wheelLargeA;
	public static TextureRegion wheelLargeB;
	public static TextureRegion coinSmall;
	public static TextureRegion coinMedium;
	public static TextureRegion coinTiny;
	/**
	 * The one texture behind every region, animation and font. Each of them is built from it plus
	 * pixel numbers, so moving art inside myitems.png means updating the matching numbers in
	 * loadAssets.
	 */
	public static Texture atlas;
	public static TextureRegion buttonTop;
	public static TextureRegion buttonTopmost;
	public static TextureRegion bannerWide;
	public static TextureRegion buttonMiddle;
	public static TextureRegion labelWideA;
	public static TextureRegion labelWideB;
	public static TextureRegion bannerRight;
	public static TextureRegion squareMedA;
	public static TextureRegion squareMedB;
	public static TextureRegion panelBig;
	public static TextureRegion headerBar;
	public static TextureRegion dotTiny;
	public static TextureRegion panelBottom;
	public static TextureRegion plateNarrow;
	public static TextureRegion circleSmall;
	public static TextureRegion iconCornerA;
	public static TextureRegion iconCornerB;
	public static TextureRegion knob;
	public static TextureRegion pillSmall;
	public static TextureRegion banner;
	public static Animation animFramesA;
	public static TextureRegion tallCard;
	public static Animation animFramesB;
	public static Font numberSpriteLarge;
	public static Font numberSpriteSmall;
	public static Music music;
	public static TextureRegion tokenFlat;
	public static TextureRegion iconStripA;
	public static TextureRegion iconStripB;
	public static TextureRegion iconStripC;
	public static TextureRegion iconStripD;
	public static TextureRegion iconStripE;
	public static TextureRegion wideBanner;
	public static TextureRegion slotBottomA;
	public static TextureRegion slotBottomB;
	public static TextureRegion circleMid;
	public static TextureRegion lowerPanel;
	public static TextureRegion lowerTab;
	public static TextureRegion dotSmall;
	public static TextureRegion tilePlate;
	public static TextureRegion gridPanel;
	public static TextureRegion tileLowerA;
	public static TextureRegion tileLowerB;
	public static TextureRegion stickItem;
	public static TextureRegion ringItem;
	public static TextureRegion buttonRow1;
	public static TextureRegion buttonRow2;
	public static TextureRegion buttonRow3;
	public static TextureRegion buttonRow4;
	public static TextureRegion buttonRow0;
	public static TextureRegion labelBarA;
	public static TextureRegion labelBarB;
	public static TextureRegion panelLeftTop;
	public static Sound tapSound;
	public static Sound hitSound;
	public static Sound winSound;
	public static Sound tapSoundAlt;
	public static Sound fanfareSound;
	public static Sound dropSound;
	public static Sound rollSound;
	public static Sound thunderSound;
	/**
	 * Set at the start of loadAssets; AdManager calls finish on it when an ad closes at stage 7.
	 */
	public static GLGame game;

	public static TextureRegion logoTop;
	public static TextureRegion logoBottom;
	public static TextureRegion tileTall;
	public static TextureRegion tileMedium;
	public static TextureRegion tileSmall;
	public static TextureRegion tileWide;
	public static TextureRegion tileNarrow;
	public static TextureRegion tileBlock;
	public static TextureRegion tileSquare;
	public static TextureRegion cardLeft;
	public static TextureRegion lineTop;
	public static TextureRegion lineBottom;
	public static TextureRegion emblem;
	public static TextureRegion heroBadge;
	public static TextureRegion miniBadge;
	public static TextureRegion characterCard;
	public static TextureRegion titleBar;
	public static TextureRegion subtitleBar;
	public static TextureRegion shapeLeft;
	public static TextureRegion shapeRight;
	public static TextureRegion towerPiece;
	public static TextureRegion pillar;
	public static TextureRegion cardMid;
	public static TextureRegion cardEarly;
	public static TextureRegion circleLarge;
	/**
	 * This field and the others from here down to highlightRow are not cut separately; loadAssets
	 * assigns them regions that already exist.
	 */
	public static TextureRegion bothHandsImage;
	public static TextureRegion arrowIcon;
	public static TextureRegion panelStrip;
	public static TextureRegion pausedLabelBg;
	public static TextureRegion pausedIcon;
	public static TextureRegion resumeImage;
	public static TextureRegion exitImage;
	public static TextureRegion closeImage;
	public static TextureRegion highlightRow;

	/**
	 * Music plays only if GameStorage.musicEnabled is true and GameScreen2.current is not null,
	 * while the atlas reload happens regardless of those settings.
	 */
	public static void updateMusic() {
		// Reload the atlas, then resume music unless the game screen is paused
		Assets.atlas.reload(1);
		if (GameStorage.musicEnabled && GameScreen2.current != null) {
			// A null GameScreen.instance means there is no paused flag to consult, so music plays.
			// Otherwise it plays only when paused is 0, and any non-zero paused value keeps it
			// silent.
			if (GameScreen.instance == null)
				Assets.music.play();
			else if (GameScreen.instance.paused == 0)
				Assets.music.play();
		}
	}

	/**
	 * Must run before updateMusic, the play helpers or any read of these fields, because
	 * updateMusic dereferences atlas and music and would throw NullPointerException earlier. The
	 * atlas is created first because every later constructor call takes it.
	 */
	public static void loadAssets(GLGame game) {
		Assets.game = game;
		Assets.atlas = new Texture(game, "myitems.png", 1, 1);

		// Each region gets four pixel numbers within the atlas. panelLeftTop and cardLeft share x
		// 46 and the numbers 170 and 192, and their y values differ by 224 (46 against 270).
		Assets.panelLeftTop = new TextureRegion(Assets.atlas, 46f, 46f, 170f, 192f);
		Assets.wideBanner = new TextureRegion(Assets.atlas, 488f, 668f, 510f, 214f);
		Assets.emblem = new TextureRegion(Assets.atlas, 390f, 910f, 240f, 240f);
		Assets.pillar = new TextureRegion(Assets.atlas, 1046f, 300f, 94f, 168f);
		Assets.titleBar = new TextureRegion(Assets.atlas, 1018f, 886f, 432f, 98f);
		Assets.subtitleBar = new TextureRegion(Assets.atlas, 1020f, 1000f, 452f, 28f);
		Assets.slotBottomA = new TextureRegion(Assets.atlas, 18f, 1798f, 150f, 150f);
		Assets.slotBottomB = new TextureRegion(Assets.atlas, 170f, 1798f, 150f, 150f);
		Assets.circleMid = new TextureRegion(Assets.atlas, 200f, 810f, 120f, 120f);
		Assets.banner = new TextureRegion(Assets.atlas, 1600f, 1070f, 400f, 170f);
		Assets.heroBadge = new TextureRegion(Assets.atlas, 1636f, 20f, 256f, 256f);
		Assets.miniBadge = new TextureRegion(Assets.atlas, 1250f, 1450f, 70f, 68f);
		Assets.characterCard = new TextureRegion(Assets.atlas, 1478f, 1276f, 200f, 244f);
		Assets.towerPiece = new TextureRegion(Assets.atlas, 504f, 1482f, 164f, 292f);
		// The five icon strips share y 1400 and the numbers 72 and 82, and sit side by side at x
		// 1606, 1684, 1758, 1834 and 1908.
		Assets.iconStripA = new TextureRegion(Assets.atlas, 1606f, 1400f, 72f, 82f);
		Assets.iconStripB = new TextureRegion(Assets.atlas, 1684f, 1400f, 72f, 82f);
		Assets.iconStripC = new TextureRegion(Assets.atlas, 1758f, 1400f, 72f, 82f);
		Assets.iconStripD = new TextureRegion(Assets.atlas, 1834f, 1400f, 72f, 82f);
		Assets.iconStripE = new TextureRegion(Assets.atlas, 1908f, 1400f, 72f, 82f);
		Assets.shapeLeft = new TextureRegion(Assets.atlas, 664f, 894f, 172f, 148f);
		Assets.shapeRight = new TextureRegion(Assets.atlas, 844f, 894f, 172f, 148f);
		// The region at y 1348 is listed twice, so with frames ordered 1150, 1348, 1250, 1348 that
		// image takes the second and fourth slot of each cycle.
		Assets.animFramesA = new Animation(0.2f
				, new TextureRegion(Assets.atlas, 670f, 1150f, 84f, 84f)
				, new TextureRegion(Assets.atlas, 670f, 1348f, 84f, 84f)
				, new TextureRegion(Assets.atlas, 670f, 1250f, 84f, 84f)
				, new TextureRegion(Assets.atlas, 670f, 1348f, 84f, 84f)
				);

		Assets.lowerPanel = new TextureRegion(Assets.atlas, 336f, 1800f, 150f, 120f);
		Assets.lowerTab = new TextureRegion(Assets.atlas, 510f, 1800f, 102f, 146f);

		// logoTop and logoBottom use the same 260 and 246 numbers at different places in the
		// atlas.
		Assets.logoTop = new TextureRegion(Assets.atlas, 700f, 10f, 260f, 246f);
		Assets.logoBottom = new TextureRegion(Assets.atlas, 1782f, 1284f, 260f, 246f);

		Assets.tileTall = new TextureRegion(Assets.atlas, 266f, 96f, 40f, 80f);
		Assets.tileMedium = new TextureRegion(Assets.atlas, 332f, 98f, 50f, 74f);
		Assets.tileSmall = new TextureRegion(Assets.atlas, 698f, 112f, 70f, 66f);
		Assets.tileWide = new TextureRegion(Assets.atlas, 436f, 110f, 104f, 62f);
		Assets.tileNarrow = new TextureRegion(Assets.atlas, 576f, 102f, 60f, 110f);
		Assets.tileBlock = new TextureRegion(Assets.atlas, 808f, 116f, 92f, 72f);
		Assets.tileSquare = new TextureRegion(Assets.atlas, 912f, 130f, 48f, 48f);
		Assets.cardLeft = new TextureRegion(Assets.atlas, 46f, 270f, 170f, 192f);
		Assets.spriteCardRight = new TextureRegion(Assets.atlas, 1762f, 386f, 170f, 192f);

		// cardEarly, cardMid and spriteCardRight form a row at y 386, with x stepping by 168
		// through 1426, 1594 and 1762, and each shares the 170 and 192 numbers of cardLeft.
		Assets.cardEarly = new TextureRegion(Assets.atlas, 1426f, 386f, 170f, 192f);
		Assets.cardMid = new TextureRegion(Assets.atlas, 1594f, 386f, 170f, 192f);


		Assets.dotSmall = new TextureRegion(Assets.atlas, 1190f, 1458f, 54f, 54f);

		Assets.tilePlate = new TextureRegion(Assets.atlas, 50f, 1020f, 162f, 142f);

		// The three mid slots sit at y 584 with x stepping by 160 (1436, 1596, 1756) and the
		// number 150 for both sizes.
		Assets.slotMidLeft = new TextureRegion(Assets.atlas, 1436f, 584f, 150f, 150f);
		Assets.slotMidCenter = new TextureRegion(Assets.atlas, 1596f, 584f, 150f, 150f);
		Assets.slotMidRight = new TextureRegion(Assets.atlas, 1756f, 584f, 150f, 150f);

		// The three top panels share y 16 and the numbers 236 and 272, at x 1120, 1370 and 1638,
		// so the steps between them differ (250, then 268).
		Assets.panelTopLeft = new TextureRegion(Assets.atlas, 1120f, 16f, 236f, 272f);
		Assets.panelTopCenter = new TextureRegion(Assets.atlas, 1370f, 16f, 236f, 272f);
		Assets.panelTopRight = new TextureRegion(Assets.atlas, 1638f, 16f, 236f, 272f);

		Assets.tickMark = new TextureRegion(Assets.atlas, 340f, 134f, 48f, 34f);
		Assets.dotMarker = new TextureRegion(Assets.atlas, 778f, 1290f, 28f, 28f);

		// Uses the same x positions as the mid slots (1436, 1596, 1756) but at y 774 with the
		// numbers 162 and 152.
		Assets.panelLowerLeft = new TextureRegion(Assets.atlas, 1436f, 774f, 162f, 152f);
		Assets.panelLowerCenter = new TextureRegion(Assets.atlas, 1596f, 774f, 162f, 152f);
		Assets.panelLowerRight = new TextureRegion(Assets.atlas, 1756f, 774f, 162f, 152f);

		// Three small buttons at y 972 with x 1488, 1560 and 1626, each using 40 and 44.
		Assets.buttonSmallA = new TextureRegion(Assets.atlas, 1488f, 972f, 40f, 44f);
		Assets.buttonSmallB = new TextureRegion(Assets.atlas, 1560f, 972f, 40f, 44f);
		Assets.buttonSmallC = new TextureRegion(Assets.atlas, 1626f, 972f, 40f, 44f);
		Assets.cardWide = new TextureRegion(Assets.atlas, 1246f, 514f, 102f, 115f);
		Assets.bigCircle = new TextureRegion(Assets.atlas, 1400f, 62f, 300f, 300f);

		// Two strips whose last number is 2, at y 2038 and 2042; highlightRow later reuses
		// lineTop.
		Assets.lineTop = new TextureRegion(Assets.atlas, 96f, 2038f, 46f, 2f);
		Assets.lineBottom = new TextureRegion(Assets.atlas, 96f, 2042f, 46f, 2f);

		Assets.knob = new TextureRegion(Assets.atlas, 1462f, 1176f, 56f, 56f);
		Assets.pillSmall = new TextureRegion(Assets.atlas, 1274f, 1306f, 128f, 68f);
		Assets.bannerCenter = new TextureRegion(Assets.atlas, 786f, 1434f, 368f, 90f);
		Assets.circleLarge = new TextureRegion(Assets.atlas, 52f, 494f, 94f, 94f);
		Assets.labelShort = new TextureRegion(Assets.atlas, 342f, 316f, 122f, 32f);
		Assets.squareSmall = new TextureRegion(Assets.atlas, 48f, 826f, 48f, 48f);
		Assets.gridPanel = new TextureRegion(Assets.atlas, 14f, 964f, 466f, 338f);
		Assets.tileLowerB = new TextureRegion(Assets.atlas, 18f, 1338f, 156f, 148f);
		Assets.tileLowerA = new TextureRegion(Assets.atlas, 204f, 1344f, 130f, 128f);
		Assets.ringItem = new TextureRegion(Assets.atlas, 526f, 250f, 110f, 110f);
		Assets.stickItem = new TextureRegion(Assets.atlas, 528f, 378f, 94f, 120f);

		// The buttonRow regions, buttonTopmost, buttonTop and buttonMiddle share x 676 and the
		// numbers 334 and 62. By y they stack as buttonTopmost 4, buttonTop 70, buttonRow0 208,
		// buttonRow1 272, buttonRow2 350, buttonRow3 428, buttonRow4 504 and buttonMiddle 576.
		Assets.buttonRow1 = new TextureRegion(Assets.atlas, 676f, 272f, 334f, 62f);
		Assets.buttonRow2 = new TextureRegion(Assets.atlas, 676f, 350f, 334f, 62f);
		Assets.buttonRow3 = new TextureRegion(Assets.atlas, 676f, 428f, 334f, 62f);
		Assets.buttonRow4 = new TextureRegion(Assets.atlas, 676f, 504f, 334f, 62f);
		Assets.buttonRow0 = new TextureRegion(Assets.atlas, 676f, 208f, 334f, 62f);

		Assets.labelBarA = new TextureRegion(Assets.atlas, 1020f, 212f, 324f, 56f);
		Assets.labelBarB = new TextureRegion(Assets.atlas, 680f, 140f, 328f, 60f);
		Assets.buttonTop = new TextureRegion(Assets.atlas, 676f, 70f, 334f, 62f);

		Assets.buttonTopmost = new TextureRegion(Assets.atlas, 676f, 4f, 334f, 62f);
		Assets.buttonMiddle = new TextureRegion(Assets.atlas, 676f, 576f, 334f, 62f);
		Assets.bannerWide = new TextureRegion(Assets.atlas, 6f, 1000f, 620f, 90f);
		Assets.labelWideA = new TextureRegion(Assets.atlas, 332f, 68f, 326f, 58f);
		Assets.labelWideB = new TextureRegion(Assets.atlas, 602f, 144f, 466f, 56f);
		Assets.bannerRight = new TextureRegion(Assets.atlas, 1596f, 1070f, 414f, 122f);

		// wheelLargeA and wheelLargeB share y 706 and the number 180, at x 1050 and 1246.
		Assets.wheelLargeA = new TextureRegion(Assets.atlas, 1050f, 706f, 180f, 180f);
		Assets.wheelLargeB = new TextureRegion(Assets.atlas, 1246f, 706f, 180f, 180f);
		Assets.coinSmall = new TextureRegion(Assets.atlas, 350f, 358f, 106f, 106f);
		Assets.coinMedium = new TextureRegion(Assets.atlas, 506f, 524f, 122f, 122f);
		Assets.coinTiny = new TextureRegion(Assets.atlas, 352f, 532f, 60f, 60f);
		Assets.tokenFlat = new TextureRegion(Assets.atlas, 346f, 484f, 110f, 44f);

		Assets.squareMedA = new TextureRegion(Assets.atlas, 60f, 646f, 150f, 150f);
		Assets.squareMedB = new TextureRegion(Assets.atlas, 240f, 646f, 150f, 150f);
		Assets.panelBig = new TextureRegion(Assets.atlas, 34f, 1182f, 436f, 320f);
		Assets.headerBar = new TextureRegion(Assets.atlas, 330f, 4f, 330f, 60f);
		Assets.dotTiny = new TextureRegion(Assets.atlas, 1762f, 1290f, 18f, 18f);
		Assets.panelBottom = new TextureRegion(Assets.atlas, 40f, 1546f, 400f, 226f);
		Assets.plateNarrow = new TextureRegion(Assets.atlas, 252f, 314f, 60f, 70f);
		Assets.circleSmall = new TextureRegion(Assets.atlas, 70f, 510f, 40f, 40f);
		Assets.iconCornerA = new TextureRegion(Assets.atlas, 0f, 1992f, 56f, 56f);
		Assets.iconCornerB = new TextureRegion(Assets.atlas, 106f, 1976f, 56f, 56f);
		Assets.tallCard = new TextureRegion(Assets.atlas, 868f, 580f, 60f, 108f);

		// The two frames differ in size: 150 for the first, then 84 taken from 904,766, which lies
		// inside the first frame's 876..1026 by 724..874 area.
		Assets.animFramesB = new Animation(0.5f, new TextureRegion(Assets.atlas, 876f, 724f, 150f, 150f)
				, new TextureRegion(Assets.atlas, 904f, 766f, 84f, 84f)
				);
		// Both fonts read from the atlas, the large one from 772,1552 and the small one from
		// 780,1050. Both pass 21, while the large font's last two numbers, 60 and 95, are about
		// double the small font's 30 and 47.
		Assets.numberSpriteLarge = new Font(Assets.atlas, 772, 1552, 21, 60, 95);
		Assets.numberSpriteSmall = new Font(Assets.atlas, 780, 1050, 21, 30, 47);
		// GameScreen's pause panel, hints and rank rows use regions loaded above under other names.
		Assets.bothHandsImage = Assets.tileBlock;
		Assets.arrowIcon = Assets.tileSquare;
		Assets.panelStrip = Assets.tokenFlat;
		Assets.pausedLabelBg = Assets.labelShort;
		Assets.pausedIcon = Assets.tilePlate;
		Assets.resumeImage = Assets.tileLowerB;
		Assets.exitImage = Assets.tileLowerA;
		Assets.closeImage = Assets.tileSmall;
		Assets.highlightRow = Assets.lineTop;

		// Set to loop at 0.4 but not started here; updateMusic calls play on it.
		Assets.music = game.getAudio().newMusic("music.ogg");
		Assets.music.setLooping(true);
		Assets.music.setVolume(0.4f);
		// tapSound and tapSoundAlt load the same pretap.ogg as two separate Sound objects; each of
		// the remaining six loads its own file.
		Assets.tapSound = game.getAudio().newSound("pretap.ogg", 1);
		Assets.hitSound = game.getAudio().newSound("hit.ogg", 1);
		Assets.winSound = game.getAudio().newSound("yay.ogg", 1);
		Assets.tapSoundAlt = game.getAudio().newSound("pretap.ogg", 1);
		Assets.dropSound = game.getAudio().newSound("drop.ogg", 1);
		Assets.thunderSound = game.getAudio().newSound("thunder.ogg", 1);
		Assets.rollSound = game.getAudio().newSound("roll.ogg", 1);
		Assets.fanfareSound = game.getAudio().newSound("fanfare.ogg", 1);
	}

	/**
	 * Plays at level 1 only when GameStorage.soundEnabled is true; with sound off the call does
	 * nothing.
	 */
	public static void playSound(Sound sound) {
		if (GameStorage.soundEnabled)
			sound.play(1);
	}

	/**
	 * Same gate as playSound, but the caller's level i goes straight to play, so passing 1 matches
	 * playSound.
	 */
	public static void playSoundVolume(Sound sound, float i) {
		if (GameStorage.soundEnabled)
			sound.play(i);
	}

}
