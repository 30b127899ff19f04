/*
 * Game activity that hosts the GL game loop, keeps Facebook login status in static fields, and
 * runs every Google sign-in, achievement and leaderboard call. Game code stores a request number
 * in GameStorage.gamesPlayed and calls scheduleRequest; each play-services action is posted as a
 * Runnable through Assets.game.runOnUiThread. A successful sign-in goes to onSignedIn, which
 * builds the clients, starts a score sync and replays any pending request. The score sync in
 * loadScoreTask either submits the local high score or adopts the remote one. Submitting leads to
 * loadScoresTask, which fills three formatted leaderboard lines around the player.
 */
package com.bravevan.templeroll2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.b_2;
import com.google.android.gms.games.e_2;
import com.google.android.gms.games.f_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.game.android.framework.Screen;
import com.game.android.framework.impl.GLGame;

public class MainActivity extends GLGame {
	public static AdManager adManager;
	public static int sessionFlag;
	public static com.facebook.e accessTokenTracker;
	public static com.facebook.a_2 accessToken;
	public static Bitmap icon;
	static int flag;
	public static int created = 0;
	/**
	 * Set to 1 whenever a Facebook access token exists, at startup or through the tracker, and
	 * back to 0 when the tracker reports no token.
	 */
	public static int facebookLinked = 0;
	public static Activity currentActivity = null;
	/**
	 * Set to 1 only when the token grants every entry of publishPermissions; only a missing token
	 * resets it to 0.
	 */
	public static int publishPermission = 0;
	private static final List<String> publishPermissions = Arrays.asList("publish_actions");
	/**
	 * Set in onCreate; the anonymous callbacks and Runnables reach the activity through it.
	 */
	public static MainActivity instance = null;
	String firstEntryText;
	String secondEntryText;
	String thirdEntryText;
	String scoreText;
	String playerTag;
	/**
	 * 1 after a leaderboard load filled the three entries, 0 otherwise; the load tasks reload
	 * whenever it is not 1.
	 */
	int resultState;
	/**
	 * padIndex and padLength are fields, not locals, so formatEntry and the load tasks share and
	 * overwrite them.
	 */
	int padIndex;
	int padLength;
	/**
	 * Where the player sits in the three loaded entries: 1 for the first, 0 for the middle, -1 for
	 * the last, -2 when not found.
	 */
	int myRank;
	/**
	 * After a load, a score of -1 or -2 marks an entry that ties with the player's score and was
	 * cut to its name column.
	 */
	int firstScore;
	int secondScore;
	int thirdScore;
	boolean firstSurface = true;
	public com.google.android.gms.auth.api.signin.d signInClient = null;
	private com.google.android.gms.games.a_2 achievementsClient;
	private com.google.android.gms.games.k leaderboardsClient;
	private com.google.android.gms.games.t snapshotsClient = null;
	private com.google.android.gms.games.j eventsClient = null;
	/**
	 * Filled asynchronously after sign-in. Until it arrives, equalsIgnoreCase(null) is false, so
	 * no entry matches the player.
	 */
	private String playerId;
	String pendingToken = null;
	boolean inRoom = false;
	ArrayList<com.google.android.gms.games.multiplayer.e> invitations = null;
	String roomId = null;
	String inviteId = null;
	/**
	 * Refreshed on every isSignedIn call.
	 */
	GoogleSignInAccount currentAccount = null;
	byte[] buffer = new byte[2];
	/**
	 * Compared by reference in onSignedIn; the clients are rebuilt only when a different account
	 * object arrives.
	 */
	GoogleSignInAccount signedInAccount = null;
	com.facebook.f callbackManager;

	/**
	 * Returns false at the first permission missing from the token's set. An empty
	 * permissionsToCheck yields true.
	 */
	private static boolean containsAllPermissions(Collection<String> permissionsToCheck, Collection<String> permissionsFromAccessToken) {
		boolean result;
		for (String permission : permissionsToCheck) {
			if (!permissionsFromAccessToken.contains(permission)) {
				result = false;
				return result;
			}
		}

		result = true;

		return result;
	}

	/* Builds a leaderboard line: first word of the name in 15 columns, then the score in 5 columns */
	public String formatEntry(String playerName, String score) {
		// Trimming first stops a leading space from producing an empty first word. An empty name
		// gives a 15-space column.
		String shortName = playerName.trim().split("\\s+")[0];

		// A name over 15 characters becomes 12 characters plus "...", exactly 15. Shorter names
		// are right-padded to 15, so the name column is always the first 15 characters.
		if (shortName.length() > 15) {
			shortName = shortName.substring(0, Math.min(shortName.length(), 12));
			shortName = shortName + "...";
		} else {
			padLength = 15 - shortName.length();

			for (padIndex = 0; padIndex < padLength; padIndex++) {
				shortName = shortName + " ";
			}
		}

		// Example: "Anna Lee" and "42" give "Anna" plus 11 spaces, two spaces, then "   42". Every
		// result is 22 characters, and "123456" becomes "123..".
		scoreText = score;

		if (scoreText.length() > 5) {
			scoreText = scoreText.substring(0, Math.min(scoreText.length(), 3));
			scoreText = scoreText + "..";
		} else {
			padLength = 5 - scoreText.length();

			for (padIndex = 0; padIndex < padLength; padIndex++) {
				scoreText = " " + scoreText;
			}
		}

		return shortName + "  " + scoreText;
	}

	/**
	 * The listener that receives an Intent launches the leaderboard screen with request code
	 * 10004. Exceptions are ignored. When not signed in, only a silent sign-in is scheduled and
	 * gamesPlayed keeps its value, so onSignedIn can replay the request.
	 */
	public void showLeaderboard(String leaderboardId) {
		if (isSignedIn()) {
			leaderboardsClient.a(leaderboardId)
					.a(new com.google.android.gms.d.c<Intent>() {
						@Override
						public void a(Intent intent) {
							// Clears the pending request. Setting version to 0 guarantees
							// loadScoresTask reloads instead of reusing cached entries.
							GameStorage.gamesPlayed = -1;
							GameStorage.unlockedFlag = true;
							GameStorage.version = 0;

							scheduleLoadScores();

							instance.startActivityForResult(intent, 10004);
						}
					})
					.a(new com.google.android.gms.d.b() {
						@Override
						public void a(Exception e) {
						}
					});
		} else {
			scheduleSilentSignIn();
		}
	}

	@Override
	public Screen getStartScreen() {
		return new SplashScreen(this);
	}

	/**
	 * An existing client is used only when an account is already present. Otherwise a new client
	 * is built, then a signed-in account is refreshed silently, and anyone else gets the
	 * interactive sign-in screen. Any exception is dropped.
	 */
	public Runnable silentSignInTask = new Runnable() {
		public void run() {
			try {
				if (signInClient != null) {
					if (isSignedIn()) {
						signInSilently();
					}
				} else {
					signInClient = com.google.android.gms.auth.api.signin.a_2.a(MainActivity.instance, GoogleSignInOptions.g);
					if (isSignedIn()) {
						signInSilently();
					} else {
						if (signInClient != null) {
							startSignInIntent();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Signed in means the last-account lookup for this activity returned non-null.
	 */
	public boolean isSignedIn() {
		currentAccount = com.google.android.gms.auth.api.signin.a_2.a(instance);

		return (currentAccount != null);
	}

	/**
	 * Same flow as showLeaderboard, with request code 10003; only gamesPlayed is cleared before
	 * launching.
	 */
	public void showAchievements() {
		if (isSignedIn()) {
			achievementsClient.a()
					.a(new com.google.android.gms.d.c<Intent>() {
						@Override
						public void a(Intent intent) {
							GameStorage.gamesPlayed = -1;
							instance.startActivityForResult(intent, 10003);
						}
					})
					.a(new com.google.android.gms.d.b() {
						@Override
						public void a(Exception e) {
						}
					});
		} else {
			scheduleSilentSignIn();
		}
	}

	/**
	 * Request code 9001 is the one onActivityResult treats as a sign-in result.
	 */
	public void startSignInIntent() {
		startActivityForResult(signInClient.a(), 9001);
	}

	public void signInSilently() {
		if (signInClient != null) {
			Log.d("Temple Roll", "signInSilently()");

			// The listener is registered with this activity. Success passes the account to
			// onSignedIn; failure is only logged.
			signInClient.b().a(this, new com.google.android.gms.d.a_2<GoogleSignInAccount>() {
				@Override
				public void a(com.google.android.gms.d.e<GoogleSignInAccount> task) {
					if (task.a()) {
						Log.d("Temple Roll", "signInSilently(): success");

						MainActivity.this.onSignedIn(task.c());
					} else {
						Log.d("Temple Roll", "signInSilently(): failure", task.d());
					}
				}
			});
		}
	}

	/**
	 * Assumes signInClient is set; handleRequest calls this only from its branch where the client
	 * exists. signedInAccount is left unchanged.
	 */
	public void signOut() {
		Log.d("Temple Roll", "signOut()");

		signInClient.c().a(this,
				new com.google.android.gms.d.a_2<Void>() {
					@Override
					public void a(com.google.android.gms.d.e<Void> task) {
						if (task.a()) {
							Log.d("Temple Roll", "signOut(): success");
						}
					}
				});
	}

	/**
	 * The next silentSignInTask then builds a fresh client.
	 */
	public Runnable clearSignInTask = new Runnable() {
		public void run() {
			signInClient = null;
		}
	};

	/**
	 * GameStorage.gamesPlayed is the request number: 0 signs in, 1 signs out, 6 shows
	 * achievements, 7 shows the leaderboard, and any other value does nothing. Without a client,
	 * the request is dropped after scheduling sign-in, so onSignedIn will not replay it.
	 */
	public void handleRequest() {
		if (signInClient == null) {
			instance.scheduleSilentSignIn();
			GameStorage.gamesPlayed = -1;
		} else {
			switch (GameStorage.gamesPlayed) {
				case 0:
					// Request 0 does nothing when an account is already signed in.
					if ((signInClient != null) && isSignedIn()) {

					} else {
						startSignInIntent();
					}

					break;
				case 1:
					signOut();
					break;
				case 6:
					showAchievements();
					break;
				case 7:
					try {
						String leaderboard;

						leaderboard = instance.getResources().getString(R.string.leaderboard_score);
						showLeaderboard(leaderboard);
					} catch (Exception e) {
					}
			}
		}
	}

	public Runnable handleRequestTask = new Runnable() {
		public void run() {
			handleRequest();
		}
	};

	public void scheduleRequest() {
		Assets.game.runOnUiThread(handleRequestTask);
	}

	public void scheduleSilentSignIn() {
		Assets.game.runOnUiThread(silentSignInTask);
	}

	public void scheduleClearSignIn() {
		Assets.game.runOnUiThread(clearSignInTask);
	}

	/**
	 * Passes every id in GameStorage.pendingAchievements to the achievements client when signed
	 * in. The list is not emptied here, and exceptions are swallowed.
	 */
	public Runnable unlockAchievementsTask = new Runnable() {
		@Override
		public void run() {
			try {
				int q;

				if (isSignedIn()) {
					for (q = 0; q < GameStorage.pendingAchievements.size(); q++) {
						achievementsClient.a(GameStorage.pendingAchievements.get(q));
					}
				}
			} catch (Exception e) {
			}
		}
	};

	public void scheduleUnlock() {
		Assets.game.runOnUiThread(unlockAchievementsTask);
	}

	/**
	 * The message argument is unused; the returned listener ignores the exception.
	 */
	private com.google.android.gms.d.b createErrorListener(String errorMessage) {
		return new com.google.android.gms.d.b() {
			public void a(Exception e) {

			}
		}
				;
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		com.google.android.gms.d.e<GoogleSignInAccount> task;

		if (requestCode == 9001) {
			task = com.google.android.gms.auth.api.signin.a_2.a(intent);

			try {
				GoogleSignInAccount account = task.a(com.google.android.gms.common.api.b.class);
				onSignedIn(account);
			} catch (com.google.android.gms.common.api.b apiException) {
			}
		}

		callbackManager.a(requestCode, responseCode, intent);
	}

    /* Callback in the event of a successful sign-in */

	private void onSignedIn(GoogleSignInAccount account) {
		// playerId is fetched asynchronously, so it can still be unset when the first score load
		// completes.
		if (signedInAccount != account) {
			signedInAccount = account;
			GameStorage.tutorialDone = false;
			achievementsClient = e_2.a(instance, signedInAccount);
			leaderboardsClient = e_2.b(instance, signedInAccount);
			e_2.c(instance, account).a()
					.a(new com.google.android.gms.d.c<com.google.android.gms.games.m>() {
						@Override
						public void a(com.google.android.gms.games.m player) {
							playerId = player.b();
						}
					})
					.a(createErrorListener("There was a problem getting the player id!"));
		}

		// The popup view is attached on every sign-in, even with an unchanged account; failures
		// are ignored.
		f_2 popupClient = e_2.d(instance, account);

		try {
			popupClient.a(findViewById(android.R.id.content));
		} catch (Exception e) {
		}

		// Setting unlockedFlag before the score sync makes the later entry loads pass true as
		// their last argument.
		if (isSignedIn()) {
			GameStorage.unlockedFlag = true;
			scheduleLoadScore();
		}

		/* Now start handling any pending games-related event */
		if (GameStorage.gamesPlayed != -1) {
			if (isSignedIn()) {
				if (GameStorage.gamesPlayed == 6) {
					showAchievements();
				} else {
					if (GameStorage.gamesPlayed == 7) {
						showLeaderboard(getResources().getString(R.string.leaderboard_score));
					}
				}
			}

			GameStorage.gamesPlayed = -1;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		callbackManager = com.facebook.f.a_2.a();

		accessTokenTracker = new com.facebook.e() {
			@Override
			protected void a(com.facebook.a_2 oldToken, com.facebook.a_2 newToken) {
				accessToken = newToken;

				if (accessToken != null) {
					Set<String> permissions = accessToken.d();

					if (containsAllPermissions(publishPermissions, permissions)) {
						publishPermission = 1;
					}

					facebookLinked = 1;

					// A new token while GameScreen is in state 4 sets loadSettingsRetries to 1.
					if (GameScreen.instance != null) {
						if (GameScreen.instance.state == 4) {
							GameStorage.loadSettingsRetries = 1;
						}
					}
				} else {
					publishPermission = 0;
					facebookLinked = 0;
				}
			}
		};

		// Starts without a client, so the first sign-in path builds one.
		signInClient = null;

		adManager = new AdManager(this, true);
		sessionFlag = 0;
		facebookLinked = 0;
		publishPermission = 0;
		created = 1;
		currentActivity = this;
		instance = this;
		firstEntryText = "";
		secondEntryText = "";
		thirdEntryText = "";
		resultState = 0;
		myRank = 0;

		// Reads the token already present at startup, since the tracker reports only later
		// changes.
		accessToken = com.facebook.a_2.a();

		if (accessToken != null) {
			Set<String> permissions = accessToken.d();

			if ((containsAllPermissions(publishPermissions, permissions))) {
				publishPermission = 1;
			}

			facebookLinked = 1;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		accessTokenTracker.b();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (GameScreen.instance != null) {
			if (GameScreen.instance.paused == 1) {
				return;
			}
		}

		if (GameStorage.musicEnabled) {
			Assets.music.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.initGL((GL11) gl);

		if (firstSurface) {
			GameStorage.loadSettings(getFileIO());
			Assets.loadAssets(this);
			firstSurface = false;
		} else {
			Assets.updateMusic();
		}

		super.resumeScreen((GL11) gl, config);
	}

	/**
	 * Before submitting, it resets resultState when the new counter beats the score cached for the
	 * entry window last shown. savedCount 0 means the window that tracks pendingCount, 1 the one
	 * that tracks lastValue. The next entry load then cannot reuse stale lines. Success reloads
	 * the entries; failure or no sign-in zeroes the counter.
	 */
	public Runnable submitScoreTask = new Runnable() {
		public void run() {
			try {
				if (GameStorage.pendingCount < GameStorage.counter) {
					if (GameStorage.savedCount == 0) {
						resultState = 0;
					}
				}

				if (GameStorage.lastValue < GameStorage.counter) {
					if (GameStorage.savedCount == 1) {
						resultState = 0;
					}
				}

				if (isSignedIn()) {
					leaderboardsClient.a(MainActivity.instance.getResources().getString(R.string.leaderboard_score), GameStorage.counter)
							.a(new com.google.android.gms.d.c<com.google.android.gms.games.c.k>() {
								@Override
								public void a(com.google.android.gms.games.c.k submitResult) {
									scheduleLoadScores();
								}
							})
							.a(new com.google.android.gms.d.b() {
								@Override
								public void a(Exception e) {
									GameStorage.counter = 0;
								}
							});
				} else {
					GameStorage.counter = 0;
				}
			} catch (Exception e) {
			}
		}
	};

	public void scheduleSubmitScore() {
		Assets.game.runOnUiThread(submitScoreTask);
	}

	/* Compares the player's stored leaderboard score with the local high score and syncs the higher one */
	public Runnable loadScoreTask = new Runnable() {
		public void run() {
			try {
				if (isSignedIn()) {
					// Example: remote 120 and local 150 copy 150 into counter and resubmit. Remote
					// 200 and local 150 adopt 200 as highScore, recompute its checksum and reload
					// the entries. A failed request still reloads the entries.
					leaderboardsClient.a(MainActivity.instance.getResources().getString(R.string.leaderboard_score), 2, 0)
							.a(new com.google.android.gms.d.c<b_2<com.google.android.gms.games.c.e>>() {
								@Override
								public void a(b_2<com.google.android.gms.games.c.e> data) {
									long newScore;
									boolean result = false;

									try {
										if (data != null) {
											if (data.a() != null) {
												com.google.android.gms.games.c.e leaderboardScore = data.a();

												if (leaderboardScore != null) {
													newScore = leaderboardScore.e();
												} else {
													newScore = 0;
												}

												if (newScore < GameStorage.highScore) {
													GameStorage.counter = GameStorage.highScore;
													scheduleSubmitScore();
												} else {
													if (newScore >= GameStorage.highScore) {
														// The long remote score is cast to int.
														GameStorage.highScore = (int) newScore;
														GameStorage.highScoreCheck = GameStorage.computeChecksum(GameStorage.highScore);
														scheduleLoadScores();
													}
												}

												result = true;
											}
										}

										// A response without score data is treated as no remote
										// score, so the local high score is submitted.
										if (!result) {
											GameStorage.counter = GameStorage.highScore;
											scheduleSubmitScore();
										}
									} catch (Exception e) {

									}
								}
							})
							.a(new com.google.android.gms.d.b() {
								@Override
								public void a(Exception e) {
									scheduleLoadScores();
								}
							});
				}
			} catch (Exception e) {
			}
		}
	};

	public void scheduleLoadScore() {
		Assets.game.runOnUiThread(loadScoreTask);
	}

	/* Loads the three scores around the player; entries equal to the player's score are cut to the name column */
	public Runnable loadPreviousScoresTask = new Runnable() {
		public void run() {
			if ((GameStorage.lastValue < GameStorage.counter) || (resultState != 1) || (GameStorage.version == 0)) {
				try {
					if (isSignedIn()) {
						resultState = 0;
						firstEntryText = "";
						secondEntryText = "";
						thirdEntryText = "";
						playerTag = "NIL";
						padLength = 0;
						myRank = 0;
						leaderboardsClient.a(MainActivity.instance.getResources().getString(R.string.leaderboard_score), 1, 0, 3, GameStorage.unlockedFlag)
								.a(new com.google.android.gms.d.c<b_2<com.google.android.gms.games.k.a_2>>() {
									@Override
									public void a(b_2<com.google.android.gms.games.k.a_2> data) {
										boolean result = false;
										com.google.android.gms.games.c.f scoreBuffer;

										if (data != null) {
											if (data.a() != null) {
												scoreBuffer = data.a().b();

												if (scoreBuffer != null) {
													if (scoreBuffer.b() == 3) {
														result = true;

														firstScore = (int) (scoreBuffer.b(0).e());
														secondScore = (int) (scoreBuffer.b(1).e());
														thirdScore = (int) (scoreBuffer.b(2).e());

														firstEntryText = formatEntry(scoreBuffer.b(0).g(), "" + firstScore);
														secondEntryText = formatEntry(scoreBuffer.b(1).g(), "" + secondScore);
														thirdEntryText = formatEntry(scoreBuffer.b(2).g(), "" + thirdScore);

														if (scoreBuffer.b(1).j() != null && scoreBuffer.b(1).j().b().equalsIgnoreCase(playerId)) {
															myRank = 0;
															// lastValue keeps the player's score from this
															// window; while it is above 0, loadScoresTask
															// delegates here.
															GameStorage.lastValue = (int) (scoreBuffer.b(1).e());
															playerTag = scoreBuffer.b(1).c();

															if (firstScore == secondScore) {
																firstScore = -1;
																firstEntryText = firstEntryText.substring(0, 15);
															}

															if (thirdScore == secondScore) {
																thirdScore = -2;
																thirdEntryText = thirdEntryText.substring(0, 15);
															}
														} else {
															if (scoreBuffer.b(0).j() != null && scoreBuffer.b(0).j().b().equalsIgnoreCase(playerId)) {
																myRank = 1;
																GameStorage.lastValue = (int) (scoreBuffer.b(0).e());
																playerTag = scoreBuffer.b(0).c();

																if (secondScore == firstScore) {
																	secondScore = -2;
																	secondEntryText = secondEntryText.substring(0, 15);
																}

																if (thirdScore == firstScore) {
																	thirdScore = -2;
																	thirdEntryText = thirdEntryText.substring(0, 15);
																}
															} else {
																if (scoreBuffer.b(2).j() != null && scoreBuffer.b(2).j().b().equalsIgnoreCase(playerId)) {
																	myRank = -1;
																	GameStorage.lastValue = (int) (scoreBuffer.b(2).e());
																	playerTag = scoreBuffer.b(2).c();

																	if (firstScore == thirdScore) {
																		firstScore = -1;
																		firstEntryText = firstEntryText.substring(0, 15);
																	}

																	if (secondScore == thirdScore) {
																		secondScore = -1;
																		secondEntryText = secondEntryText.substring(0, 15);
																	}
																} else {
																	myRank = -2;

																	if (firstScore == secondScore) {
																		firstScore = -1;
																		firstEntryText = firstEntryText.substring(0, 15);
																	}

																	if (thirdScore == secondScore) {
																		thirdScore = -2;
																		thirdEntryText = thirdEntryText.substring(0, 15);
																	}
																}
															}
														}

														// Set whenever three entries arrived, even if the
														// player is not among them.
														resultState = 1;

														// A tag containing control characters is replaced
														// with an empty string.
														if (GameStorage.hasControlChars(playerTag)) {
															playerTag = "";
														}
													}
												}

												scoreBuffer.a();
											}
										}

										// Fewer than three entries leaves resultState 0. Success
										// records savedCount 1 so submitScoreTask compares against
										// lastValue.
										if (!result) {
											resultState = 0;
										} else {
											GameStorage.savedCount = 1;
											GameStorage.unlockedFlag = false;
										}
									}
								})
								.a(new com.google.android.gms.d.b() {
									@Override
									public void a(Exception e) {
									}
								});
					}
				} catch (Exception e) {
				}
			}
		}
	};

	public Runnable loadScoresTask = new Runnable() {
		public void run() {
			// A positive lastValue sends every load to loadPreviousScoresTask. Otherwise
			// pendingCount is the cached score for this window.
			if (GameStorage.lastValue > 0) {
				Assets.game.runOnUiThread(loadPreviousScoresTask);
			} else {
				if ((GameStorage.pendingCount < GameStorage.counter) || (resultState != 1) || (GameStorage.version == 0)) {
					try {
						if (isSignedIn()) {
							resultState = 0;
							firstEntryText = "";
							secondEntryText = "";
							thirdEntryText = "";
							playerTag = "NIL";
							padLength = 0;
							myRank = 0;
							// Unlike loadPreviousScoresTask, this passes 0 as the second argument
							// and registers no failure listener.
							leaderboardsClient.a(MainActivity.instance.getResources().getString(R.string.leaderboard_score), 0, 0, 3, GameStorage.unlockedFlag)
									.a(new com.google.android.gms.d.c<b_2<com.google.android.gms.games.k.a_2>>() {
										@Override
										public void a(b_2<com.google.android.gms.games.k.a_2> data) {
											boolean result = false;
											com.google.android.gms.games.c.f scoreBuffer;

											try {
												if (data != null) {
													if (data.a() != null) {
														scoreBuffer = data.a().b();

														if (scoreBuffer != null) {
															if (scoreBuffer.b() == 3) {
																firstScore = (int) (scoreBuffer.b(0).e());
																secondScore = (int) (scoreBuffer.b(1).e());
																thirdScore = (int) (scoreBuffer.b(2).e());

																firstEntryText = formatEntry(scoreBuffer.b(0).g(), "" + firstScore);
																secondEntryText = formatEntry(scoreBuffer.b(1).g(), "" + secondScore);
																thirdEntryText = formatEntry(scoreBuffer.b(2).g(), "" + thirdScore);

																if (scoreBuffer.b(1).j() != null && scoreBuffer.b(1).j().b().equalsIgnoreCase(playerId)) {
																	myRank = 0;
																	// pendingCount records the player's score from this
																	// window for the next reload check.
																	GameStorage.pendingCount = (int) (scoreBuffer.b(1).e());
																	playerTag = scoreBuffer.b(1).c();

																	if (firstScore == secondScore) {
																		firstScore = -1;
																		firstEntryText = firstEntryText.substring(0, 15);
																	}

																	if (thirdScore == secondScore) {
																		thirdScore = -2;
																		thirdEntryText = thirdEntryText.substring(0, 15);
																	}

																	result = true;
																} else {
																	if (scoreBuffer.b(0).j() != null && scoreBuffer.b(0).j().b().equalsIgnoreCase(playerId)) {
																		myRank = 1;
																		GameStorage.pendingCount = (int) (scoreBuffer.b(0).e());
																		playerTag = scoreBuffer.b(0).c();

																		if (secondScore == firstScore) {
																			secondScore = -2;
																			secondEntryText = secondEntryText.substring(0, 15);
																		}

																		if (thirdScore == firstScore) {
																			thirdScore = -2;
																			thirdEntryText = thirdEntryText.substring(0, 15);
																		}

																		result = true;
																	} else {
																		if (scoreBuffer.b(2).j() != null && scoreBuffer.b(2).j().b().equalsIgnoreCase(playerId)) {
																			myRank = -1;
																			GameStorage.pendingCount = (int) (scoreBuffer.b(2).e());
																			playerTag = scoreBuffer.b(2).c();

																			if (firstScore == thirdScore) {
																				firstScore = -1;
																				firstEntryText = firstEntryText.substring(0, 15);
																			}

																			if (secondScore == thirdScore) {
																				secondScore = -1;
																				secondEntryText = secondEntryText.substring(0, 15);
																			}

																			result = true;
																		} else {
																			myRank = -2;

																			if (firstScore == secondScore) {
																				firstScore = -1;
																				firstEntryText = firstEntryText.substring(0, 15);
																			}

																			if (thirdScore == secondScore) {
																				thirdScore = -2;
																				thirdEntryText = thirdEntryText.substring(0, 15);
																			}

																			result = true;
																		}
																	}
																}

																if (GameStorage.hasControlChars(playerTag)) {
																	playerTag = "";
																}
															}
														}

														scoreBuffer.a();
													}
												}

												// Fewer than three entries or no data falls back to
												// loadPreviousScoresTask. Success marks the entries
												// loaded with savedCount 0 and clears unlockedFlag.
												if (!result) {
													resultState = 0;
													Assets.game.runOnUiThread(loadPreviousScoresTask);
												} else {
													resultState = 1;
													GameStorage.savedCount = 0;
													GameStorage.unlockedFlag = false;
												}
											} catch (Exception e) {
											}
										}
									});
						}
					} catch (Exception e) {
					}
				}
			}
		}
	};

	public void scheduleLoadScores() {
		Assets.game.runOnUiThread(loadScoresTask);
	}
}
