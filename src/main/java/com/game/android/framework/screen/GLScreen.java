package com.game.android.framework.screen;

import com.game.android.framework.Game;
import com.game.android.framework.Screen;
import com.game.android.framework.impl.GLGame;
import com.game.android.framework.impl.GLGraphics;

/**
 * A screen drawn with GL. activity is the same object as game, as the GLGame activity.
 */
public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;
	protected final GLGame activity;

	public GLScreen(Game game) {
		super(game);
		activity = (GLGame) game;
		glGraphics = activity == null ? null : activity.getGLGraphics();
	}
}
