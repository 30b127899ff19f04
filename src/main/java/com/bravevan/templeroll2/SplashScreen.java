/*
 * Shows a fading splash image for a fixed number of frames, then hands over to GameScreen2. Time
 * advances by a fixed 0.017 per update call instead of by deltaTime, so the schedule counts calls:
 * music starts after 1.2, the fade begins after 1.6 and the switch happens after 2.4. The
 * constructor also asks MainActivity to schedule a silent sign-in when the tutorial is not done.
 */
package com.bravevan.templeroll2;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.game.android.framework.Game;
import com.game.android.framework.gl.Camera2D;
import com.game.android.framework.gl.SpriteBatcher;
import com.game.android.framework.math.Vector2;
import com.game.android.framework.screen.GLScreen;

public class SplashScreen extends GLScreen {

    Camera2D viewport = new Camera2D(glGraphics, 320, 480);
    SpriteBatcher batch = new SpriteBatcher(glGraphics, 2000);

    Dart logoSpinner = new Dart(0, 0);

    float elapsed;
    float alpha;
    int started;

    public SplashScreen(Game game) {
        super(game);
        logoSpinner.launch(new Vector2(50, 160), 200,270,60);
        elapsed = 0;
        alpha = 1.0f;
        started = 0;
        if(!GameStorage.tutorialDone){
            // MainActivity.instance is cast here, so it must be a MainActivity when this screen is
            // built.
            MainActivity main = (MainActivity) MainActivity.instance;
            main.scheduleSilentSignIn();
        }
    }

    @Override
    public void update(float deltaTime) {
        elapsed += 0.017f;
        if (started == 0) {
            started = 1;
        }
        logoSpinner.update(0.017f);
        // This branch runs on every call after 1.2 while music is enabled, not just once.
        if (elapsed > 1.2f && GameStorage.musicEnabled == true) { Assets.music.play();  }
        // The fade step below still runs in the same call; about calls 95 to 142 lower alpha, 48
        // steps of 0.017, so it ends near 0.18 when the screen changes.
        if (elapsed > 2.4f) {
            game.setScreen(new GameScreen2(game));
        }
        if (elapsed > 1.6f) {
            alpha -= 0.017f;
        }
    }

    @Override
    public void backPressed() {
    }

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
            // Both sprites use the shared alpha, so the fade applies to background and panel
            // together.
            batch.drawSprite(320/2.0f, 480/2.0f, 330.0f, 490.0f, Assets.circleSmall,     alpha);
            batch.drawSprite(320/2.0f, 480/2+10f, 140.0f, 80.0f, Assets.panelBottom,    alpha);
            batch.endBatch();
            gl.glDisable(GL10.GL_BLEND);
        } catch (Exception e) {
        }
    }

    GL11 gl;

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
