package com.game.android.framework.impl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.game.android.framework.Audio;
import com.game.android.framework.FileIO;
import com.game.android.framework.Game;
import com.game.android.framework.Input;
import com.game.android.framework.Screen;

/**
 * The activity that runs the game: its content is a GLSurfaceView that renders continuously with
 * this activity as renderer. Each frame updates and then presents the current screen.
 *
 * Frames, back presses and pauses reach the screen one at a time under one lock, so pause and back
 * may come from the UI thread while frames come from the GL thread, or all from one thread.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
	private final Object lock = new Object();
	private GLSurfaceView glView;
	private GLGraphics glGraphics;
	private FileIO fileIO;
	private Audio audio;
	private Input input;
	private Screen screen;
	private long lastFrameTime;

	/**
	 * Builds the view, graphics, files, audio and input. The start screen is made later, with the
	 * first surface (resumeScreen).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		glGraphics = new GLGraphics(glView);
		fileIO = new AndroidFileIO(this);
		audio = new AndroidAudio(getAssets());
		input = new AndroidInput(glView);
		setContentView(glView);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		initGL((GL11) gl);
		resumeScreen((GL11) gl, config);
	}

	/**
	 * Hands the GL of a new surface to the graphics, before anything loads textures with it.
	 */
	protected void initGL(GL11 gl) {
		glGraphics.setGL(gl);
	}

	/**
	 * Makes the start screen on the first surface, then resumes the current screen and restarts the
	 * frame clock.
	 */
	protected void resumeScreen(GL11 gl, EGLConfig config) {
		synchronized (lock) {
			if (screen == null) {
				screen = getStartScreen();
			}
			screen.resume();
			lastFrameTime = System.nanoTime();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.setSize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (lock) {
			long now = System.nanoTime();
			float deltaTime = (now - lastFrameTime) / 1000000000f;
			lastFrameTime = now;
			screen.update(deltaTime);
			screen.present(deltaTime);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	/**
	 * Pauses the current screen, and disposes it too when the activity is finishing.
	 */
	@Override
	protected void onPause() {
		synchronized (lock) {
			if (screen != null) {
				screen.pause();
				if (isFinishing()) {
					screen.dispose();
				}
			}
		}
		glView.onPause();
		super.onPause();
	}

	/**
	 * Back goes to the current screen only; the activity does not finish by itself.
	 */
	@Override
	public void onBackPressed() {
		synchronized (lock) {
			if (screen != null) {
				screen.backPressed();
			}
		}
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public void setScreen(Screen screen) {
		if (screen == null) {
			throw new IllegalArgumentException("screen must not be null");
		}
		synchronized (lock) {
			this.screen.pause();
			this.screen.dispose();
			screen.resume();
			this.screen = screen;
		}
	}
}
