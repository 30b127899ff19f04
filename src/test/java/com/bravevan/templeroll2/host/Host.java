package com.bravevan.templeroll2.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bravevan.templeroll2.Assets;
import com.bravevan.templeroll2.GameScreen;
import com.bravevan.templeroll2.GameStorage;
import com.bravevan.templeroll2.LevelManager;
import com.bravevan.templeroll2.MainActivity;
import com.game.android.framework.Screen;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's host part for MainActivity: a 320x480 screen whose touch points are the game's UI
 * units (y from the top), the GL stand-in as the surface, frames at 60 per second of clock, and
 * the answers to the activities, dialogs and ads the game starts. Call it on the main (test) thread.
 */
public class Host {
	static final String[] STATES = {"title", "playing", "paused", "resuming", "result", "leaving", "result"};

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GL11 gl = standin.GLStandIn.create();
	/** Started activities not yet answered, oldest first */
	public final List<IntentForResult> pending = new ArrayList<>();
	final List<String> news = new ArrayList<>();
	long frame;
	long downTime;
	int toastsSeen;
	int dialogsSeen;
	boolean destroyed;

	/** Starts MainActivity afresh: stand-ins reset (no account, no token, no ad), then launch(false) */
	public static Host launch() {
		return launch(true);
	}

	/** Builds MainActivity as Android would and gives it its surface; resetStandIns as launch() */
	public static Host launch(boolean resetStandIns) {
		if (resetStandIns) {
			com.google.android.gms.auth.api.signin.a_2.reset();
			com.google.android.gms.games.k.reset();
			com.google.android.gms.games.a_2.reset();
			com.facebook.a_2.reset();
			InterstitialAd.reset();
		}
		// Robolectric's MediaPlayer schedules the next loop of a looping player twice per loop, so its
		// queued events double every loop: music lasts a day here, longer than any run
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
		RuntimeEnvironment.setQualifiers("w320dp-h480dp-mdpi");
		return new Host(Robolectric.buildActivity(MainActivity.class).setup());
	}

	/**
	 * The static state a new process starts with. Robolectric keeps the game's statics from test to
	 * test, and loadSettings leaves sound, music and hints as they are when no settings file exists.
	 */
	public static void freshProcess() {
		GameStorage.soundEnabled = GameStorage.musicEnabled = GameStorage.hintsEnabled = true;
		GameStorage.fadeAmount = 0.6f;
		ReflectionHelpers.setStaticField(GameScreen.class, "instance", null);
		ReflectionHelpers.setStaticField(MainActivity.class, "flag", 0);
		Assets.atlas = null;
		Assets.music = null;
	}

	/**
	 * The app closed as Android closes it (finished and destroyed, if it isn't already), then
	 * launched again from its icon in a new process: the app's files and the stand-ins' state stay
	 */
	public Host relaunch() {
		if (!activity.isFinishing()) {
			activity.finish();
		}
		controller.close();
		idle();
		close();
		freshProcess();
		return launch(false);
	}

	Host(ActivityController<MainActivity> controller) {
		this.controller = controller;
		activity = controller.get();
		toastsSeen = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		dialogsSeen = ShadowDialog.getShownDialogs().size();
		surface();
	}

	void surface() {
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, 320, 480);
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** n frames: the clock moves 1/60 s, the looper runs what is due, the renderer draws */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			if (activity.isFinishing() && !destroyed) {
				destroyed = true;
				controller.pause().stop().destroy();
			}
			long step = (frame + 1) * 1000 / 60 - frame * 1000 / 60;
			frame++;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			if (!destroyed) {
				activity.onDrawFrame(gl);
			}
			idle();
		}
	}

	public void waitSeconds(double seconds) {
		frames((int) Math.round(seconds * 60));
	}

	public View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A touch of pointer 0 at a UI point, then one frame */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}

	public void down(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void move(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void up(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void tap(float x, float y) {
		down(x, y);
		up(x, y);
	}

	/** The back key, then one frame */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** The app leaves the screen (home key) */
	public void pause() {
		controller.pause().stop();
		idle();
	}

	/** The app comes back: resumed, and a new GL surface as GLSurfaceView makes one */
	public void resume() {
		controller.restart().start().resume();
		surface();
	}

	/** Answers the latest unanswered started activity with this action (null: any), then one frame */
	public void answer(String action, int resultCode, Intent data) {
		collect();
		for (int i = pending.size() - 1; i >= 0; i--) {
			IntentForResult started = pending.get(i);
			if (action == null || action.equals(started.intent.getAction())) {
				pending.remove(i);
				shadowOf(activity).receiveResult(started.intent, resultCode, data);
				frames(1);
				return;
			}
		}
		throw new IllegalStateException("no started activity " + (action == null ? "to answer" : action));
	}

	public void answerSignIn(String accountName) {
		answer(com.google.android.gms.auth.api.signin.d.ACTION_SIGN_IN, Activity.RESULT_OK,
				new Intent().putExtra(com.google.android.gms.auth.api.signin.a_2.EXTRA_ACCOUNT_NAME, accountName));
	}

	public void answerFacebookLogin(String userId) {
		answer(com.facebook.c.m.ACTION_LOG_IN, Activity.RESULT_OK, new Intent().putExtra(com.facebook.c.m.EXTRA_USER_ID, userId));
	}

	public void answerGameRequest(int friends) {
		ArrayList<String> recipients = new ArrayList<>();
		for (int i = 1; i <= friends; i++) {
			recipients.add("friend" + i);
		}
		answer(com.facebook.d.c.a_2.ACTION_GAME_REQUEST, Activity.RESULT_OK, new Intent()
				.putExtra(com.facebook.d.c.a_2.EXTRA_REQUEST_ID, "request" + frame)
				.putStringArrayListExtra(com.facebook.d.c.a_2.EXTRA_RECIPIENTS, recipients));
	}

	/** The latest started activity comes back cancelled (no data) */
	public void cancelStarted() {
		answer(null, Activity.RESULT_CANCELED, null);
	}

	/** Presses the positive or negative button of the latest dialog, then one frame */
	public void clickDialog(boolean positive) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
			throw new IllegalStateException("no dialog showing");
		}
		((AlertDialog) dialog).getButton(positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		frames(1);
	}

	public Screen screen() {
		return ReflectionHelpers.getField(activity, "screen");
	}

	/** The game's state (0 title, 1 playing, 2 paused, 3 resuming, 4 and 6 result, 5 leaving), -1 out of a game */
	public int state() {
		return screen() instanceof GameScreen ? (Integer) ReflectionHelpers.getField(screen(), "state") : -1;
	}

	/** The game's score, -1 out of a game */
	public int score() {
		return screen() instanceof GameScreen ? ((LevelManager) ReflectionHelpers.getField(screen(), "player")).score : -1;
	}

	/** The current screen's name; in a game its state and score; then the settings and stand-ins */
	public String stateLine() {
		Screen screen = screen();
		String line = screen == null ? "-" : screen.getClass().getSimpleName();
		if (state() >= 0) {
			line += " state=" + state() + "(" + STATES[state()] + ") score=" + score();
		}
		com.google.android.gms.auth.api.signin.GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2.a(activity);
		return line + " | sound=" + onOff(GameStorage.soundEnabled) + " music=" + onOff(GameStorage.musicEnabled)
				+ (Assets.music != null && Assets.music.isPlaying() ? "(playing)" : "") + " hints=" + onOff(GameStorage.hintsEnabled)
				+ " best=" + GameStorage.highScore + " launches=" + GameStorage.launchCount
				+ " account=" + (account == null ? "-" : account.getDisplayName()) + " facebook=" + onOff(MainActivity.facebookLinked != 0)
				+ (InterstitialAd.anyLoading() ? " ad=loading" : "") + (InterstitialAd.anyShowing() ? " ad=showing" : "")
				+ (activity.isFinishing() ? " FINISHING" : "");
	}

	/** Toasts, dialogs and started activities that appeared since the last call, one line each */
	public List<String> news() {
		collect();
		List<String> items = new ArrayList<>(news);
		news.clear();
		return items;
	}

	void collect() {
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			news.add("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			Dialog dialog = dialogs.get(dialogsSeen);
			CharSequence message = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
			news.add("dialog: " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() : dialog)
					+ (message == null || message.length() == 0 ? "" : " / " + message));
		}
		List<IntentForResult> started = new ArrayList<>();
		for (IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
			started.add(0, next);
		}
		for (IntentForResult next : started) {
			if (next.requestCode >= 0) {
				pending.add(next);
			}
			news.add("started: " + next.intent.getAction() + (next.intent.getData() == null ? "" : " " + next.intent.getData())
					+ " code=" + next.requestCode + " extras=" + extras(next.intent.getExtras()));
		}
	}

	/** The state line and the news, as the start prints them after each line */
	public String report() {
		StringBuilder report = new StringBuilder("  " + stateLine() + "\n");
		for (String item : news()) {
			report.append("  ").append(item).append("\n");
		}
		return report.toString();
	}

	/** Ends the GL thread that GLSurfaceView started, so the JVM can exit */
	public void close() {
		ShadowGLSurfaceView.reset();
	}

	static String extras(Bundle extras) {
		if (extras == null) {
			return "{}";
		}
		List<String> items = new ArrayList<>();
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			items.add(key + "=" + (value instanceof Intent ? ((Intent) value).getAction() + extras(((Intent) value).getExtras()) : value));
		}
		return ("{" + String.join(", ", items) + "}").replace("\n", "\\n");
	}

	static String onOff(boolean on) {
		return on ? "on" : "off";
	}
}
