/*
 * Collects static helpers for the game's Android-side UI: toasts, yes/no dialogs for login, rating
 * and exit, text and image share intents, a score image, and sendAppRequest(). Wrappers such as
 * promptRate() post one of the public Runnable fields through Assets.game.runOnUiThread, because
 * Android dialogs, toasts and activities must be driven from the UI thread. The static fields
 * carry state between steps: showToast() stores the text that toastRunnable later reads, and
 * saveScreenshot() sets the file that challengeRunnable shares. Failures in the screenshot and
 * challenge paths set MainActivity.flag to 0.
 */
package com.bravevan.templeroll2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class SocialHelper {
	private static final List<String> publishPermissions = Arrays.asList("publish_actions");
	/**
	 * Only the latest message is kept, so two showToast() calls made before the UI thread runs the
	 * first post both show the second text.
	 */
	static String toastText;
	/**
	 * Stays null until saveScreenshot() gets past loading the image; challengeRunnable reads it.
	 */
	static File screenshotFile;
	
	/**
	 * Splits the screen into 8 columns, the width of the game's 8 × 12 world, and scales one
	 * column: 1080 px wide gives 135, so scale 6 gives 810. Both casts truncate.
	 */
	public static int scaledWidth(float scale) {	
		int width = (int) (MainActivity.currentActivity.getResources().getDisplayMetrics().widthPixels / 8);	
		return (int) (width * scale);		
	}
	
	/**
	 * Works like scaledWidth() but over 12 rows: 1920 px tall gives 160, so scale 5.25 gives 840.
	 */
	static public int scaledHeight(float scale) {
		int height = (int) (MainActivity.currentActivity.getResources().getDisplayMetrics().heightPixels / 12);
		return (int) (height * scale);
	}
	
	public static void drawCenteredText(Canvas canvas, String text, int x, int y, int size) {
		Paint paint = new Paint(); 
		// Colour 0 is transparent black, and setColor() replaces the alpha, so setAlpha(230) must
		// come after it to give nearly opaque black text.
		paint.setColor(0);	
		paint.setAlpha(230);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		paint.setTypeface (Typeface.create(Typeface.DEFAULT, Typeface.BOLD));	 
	    // x is the text's horizontal centre and y its baseline; subtracting half the measured
	    // width centres the text.
	    float postX = x - (paint.measureText(text) / 2.0f);
		canvas.drawText(text, postX, y, paint);		    
	}
	
	public static void showToast(String message) {
		toastText = message;
		Assets.game.runOnUiThread(toastRunnable);
	}
	
	public static Runnable toastRunnable = new Runnable() {
		@Override
		public void run() {
			Toast toast = Toast.makeText(MainActivity.currentActivity.getBaseContext(), toastText, Toast.LENGTH_SHORT);
			// Anchors the toast at the bottom centre, raised 160 px.
			toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 160);
			toast.show();
		} 
	};
	
	public static Runnable loginRunnable = new Runnable() {
		@Override
		public void run() {
			// Any exception from the login call is dropped, so a failed attempt shows nothing.
			try {
				com.facebook.c.m.a().a(MainActivity.instance, Arrays.asList("public_profile"));
			} 
			catch (Exception exception) {
			}
		}
	};
	
	public static Runnable logoutRunnable = new Runnable() {
		@Override
		public void run() {			
			com.facebook.c.m.a().b();
		}
	};
	
	public static Runnable shareLinkRunnable = new Runnable() {
		@Override
		public void run() {
			// When this check fails, no share is built and the user is told to install the app
			// instead.
			if (com.facebook.d.c.b.a(com.facebook.d.b.d.class)) {
				com.facebook.d.b.d content = new com.facebook.d.b.d.a_2()
				.d("Pattern Buzz")
				.c("It's Black, It's White, It's Fun!")
				.a(Uri.parse("http://www.studio.example/patternbuzz.html"))
				.a();
				com.facebook.d.c.b.a(MainActivity.instance, content);
			}
			else {
				Toast.makeText(MainActivity.currentActivity.getBaseContext(), "Please install latest version of Facebook", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	static void showLoginDialog(final String message) {
		new AlertDialog.Builder(MainActivity.currentActivity)
		.setTitle(message)
		.setIcon(R.drawable.ic_launcher)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int which) {
		    	// Yes posts the login through loginFacebook(); No only closes the dialog.
		    	try {
		    		loginFacebook();
		    	}
				catch (Exception exception) { }		
		    }

		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int which) {
		    }
		})
		.show();
	}
	
	public static void loginFacebook() {
		// This wrapper and the ones below only post a Runnable, so they return at once and the
		// work runs later on the UI thread.
		Assets.game.runOnUiThread(loginRunnable);
	}
	
	public static void logoutFacebook() {
		Assets.game.runOnUiThread(logoutRunnable);
	}
	
	public static void promptRate() {
		Assets.game.runOnUiThread(rateRunnable);
	}
	
	public static void promptExit() {
		Assets.game.runOnUiThread(exitRunnable);
	}
	
	public static void shareScore() {
		Assets.game.runOnUiThread(shareRunnable);
	}
	
	public static void challengeFriends() {
		Assets.game.runOnUiThread(challengeRunnable);
	}
	
	public static Bitmap loadBackgroundBitmap() { 
		Bitmap bitmap = null;
		try {
			InputStream stream = Assets.game.getFileIO().readAsset("bms.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The bitmap must be mutable because saveScreenshot() draws on it with a Canvas, which
			// rejects immutable bitmaps. Any failure returns null.
			options.inMutable = true;
			bitmap = BitmapFactory.decodeStream(stream, null, options);
			stream.close();
		}
		catch (Exception exception) { }
		return bitmap;
	}
	
	// Draws the high score onto the template image and saves it for the challenge share.
	public static void saveScreenshot () 	{
		try {
			// A missing image and any later exception both set MainActivity.flag to 0.
			Bitmap bitmap = loadBackgroundBitmap();
			if (bitmap == null) {
				MainActivity.flag = 0;
				return;
			}
			Canvas bitmapCanvas = new Canvas(bitmap);
			// The score is centred at pixel (376, 308) of the template, at text size 40.
			drawCenteredText(bitmapCanvas, "" + GameStorage.highScore, 376, 308, 40);
			
			// The same file in the app's external pictures folder is overwritten on each call, and
			// try-with-resources closes the stream.
			screenshotFile = new File(MainActivity.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "screenshot.jpg");
	        try (FileOutputStream fos = new FileOutputStream(screenshotFile)) {
	        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        	fos.flush();
	        }
		}
		catch (Exception exception) {
			MainActivity.flag = 0;
		}
	}
	
	public static Runnable shareRunnable = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	        intent.setType("text/plain");
	        String message = null;
	        // Only scores above 30 are quoted in the message: 31 is named, while 30 gets the
	        // generic line.
	        if (GameStorage.highScore > 30)
	        	message = "Can you beat my score of " + GameStorage.highScore + " in Temple Roll? \n\n" + "http://www.studio.example/templeroll2.html";
	        else
	        	message = "Can you to beat my score in Temple Roll? \n\n" + "http://www.studio.example/templeroll2.html";
	        intent.putExtra(Intent.EXTRA_SUBJECT, "Temple Roll");
        	intent.putExtra(Intent.EXTRA_TEXT, message);     
           	// Shares text only; the chooser offers any app that accepts plain text.
           	MainActivity.instance.startActivity(Intent.createChooser(intent, "Share via"));

		}
	};
	
	public static Runnable challengeRunnable = new Runnable() {
		@Override
		public void run() {
	        try {
	        	// Needs saveScreenshot() to have set screenshotFile first, and the authority
	        	// string must match the app's declared FileProvider; any failure sets flag to 0.
	        	Uri uri = FileProvider.getUriForFile(MainActivity.instance, "com.bravevan.templeroll2.fileprovider", screenshotFile);
	        	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("image/jpeg");			
				String message = "TEMPLE ROLL CHALLENGE\n\nIf you could beat my score today, I will roll on the floor and upload its video else you will have to do that!\n\n Do you accept?\n\n\n" + "http://www.studio.example/templeroll2.html";			
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Temple Roll");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
				intent.putExtra(Intent.EXTRA_STREAM, uri); 
				// Request code 712 identifies this chooser's result in the activity's
				// onActivityResult.
				MainActivity.instance.startActivityForResult(Intent.createChooser(intent, "Challenge via"), 712);			
			}
			catch (Exception exeption) { 
				MainActivity.flag = 0;
			}
			
		}
	};
	
	static void showExitDialog() {
		new AlertDialog.Builder(MainActivity.currentActivity)
		.setTitle("Do you want to exit?")
		.setIcon(R.drawable.ic_launcher)
		.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int which) {
		    	// YES stops the music only when it is enabled and playing, then saves settings
		    	// with the high score before the app finishes or moves to ad stage 7.
		    	if (GameStorage.musicEnabled && Assets.music.isPlaying())
					Assets.music.stop();
		    	
		    	MainActivity.instance.scheduleClearSignIn();
		    	GameStorage.saveSettings(Assets.game.getFileIO(), GameStorage.highScore);
		    	
				try {
					// If the ad manager is not ready or throws, the game finishes at once.
					if (MainActivity.adManager.adLoaded)
						MainActivity.adManager.setStage(7);
					else 
						Assets.game.finish();
				}
				catch (Exception exception) { 		
					Assets.game.finish();
				}
		    }

		})
		.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int which) {
		    }
		})
		.show();
	}
	
	public static Runnable rateRunnable = new Runnable() {
		@Override
		public void run() {
			showRateDialog("Do you want to rate Temple Roll?");
		} 
	};
	
	public static Runnable exitRunnable = new Runnable() {
		@Override
		public void run() {
			showExitDialog();
		} 
	};

	static void showRateDialog(final String message) {
		new AlertDialog.Builder(MainActivity.currentActivity)
		.setTitle(message)
		.setIcon(R.drawable.ic_launcher)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int whichButton) {
		    	final String appPackageName = MainActivity.currentActivity.getPackageName();
		        try {
		        	// launchCount becomes 77 here only when a network is connected; without one it
		        	// is left unchanged.
		        	if (isNetworkAvailable() == true)
		        		GameStorage.launchCount = 77;		        
		            MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		        } 
		        catch (android.content.ActivityNotFoundException anfe) {
		        	GameStorage.launchCount = 77;		        	
		            MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		        }
		    }

		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int which) {
		    	// Declining also sets launchCount to 77.
		    	GameStorage.launchCount = 77;
		    }
		})
		.show();
	}
	
	public static Runnable facebookPromptRunnable = new Runnable() {
		@Override
		public void run() {
			showLoginDialog("Log in with Facebook to Invite Friends?");
		} 
	};
	
	public static Runnable inviteRunnable = new Runnable() {
		@Override
		public void run() {
			// The status that sendAppRequest() returns is ignored.
			sendAppRequest();
		}
	};
	
	// Returns 2 when there is no valid Facebook session, otherwise 0.
	public static int sendAppRequest() { 
		// Returns before anything is built, so no callback is registered in that case.
		if (MainActivity.accessToken == null || MainActivity.accessToken.j()) return 2;
		com.facebook.d.c.a_2 requestDialog = new com.facebook.d.c.a_2(MainActivity.instance);
		// The callback is registered with MainActivity's callbackManager before the content is
		// passed to requestDialog.
		requestDialog.a(MainActivity.instance.callbackManager, new com.facebook.h<com.facebook.d.c.a_2.a_3>() {
			@Override
			public void a() { }
			
			@Override
			public void a(com.facebook.d.c.a_2.a_3 result) {
				// A null a() is ignored. A null b() gets "try again". Fewer than 3 entries gets
				// "Request Sent". With 3 or more, skipCounter becomes 1 while a GameScreen exists, and
				// there is no toast.
				if (result.a() != null)	{	
					if (result.b() == null) {
						Toast.makeText(MainActivity.currentActivity.getBaseContext(),"Please try again later", Toast.LENGTH_SHORT).show();
					}
					else if (result.b().size() < 3) { 
						Toast.makeText(MainActivity.currentActivity.getBaseContext(),"Request Sent", Toast.LENGTH_SHORT).show();
					}
					else if (GameScreen.instance != null) {	
						GameStorage.skipCounter = 1;
					} 		
					else {	
						Toast.makeText(MainActivity.currentActivity.getBaseContext(),"Request Sent", Toast.LENGTH_SHORT).show();
					}					
				}
			}

			@Override
			public void a(com.facebook.k error) {
				// An error gets the same try-again toast as a null b() list.
				Toast.makeText(MainActivity.currentActivity.getBaseContext(),"Please try again later", Toast.LENGTH_SHORT).show();
			}	
		});			
		com.facebook.d.b.a_2 content = new com.facebook.d.b.a_2.b()
		.a("Lets play this game together")
		.a();
		requestDialog.a(content);
		return 0;
	}
	
	public static Runnable blankRunnable = new Runnable() {
		@Override
		public void run() {
			
		} 
	};
	
	public static Runnable idleRunnable = new Runnable() {
		@Override
		public void run() {
			
		} 
	};
	
	public static void dismissOverlay() {
		Assets.game.runOnUiThread(idleRunnable);
	}
	
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network or it is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public static Runnable layoutRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (MainActivity.icon != null) {
					RelativeLayout.LayoutParams layoutParams;
					// Icons taller than wide get 6 × 8 units and others get 7 × 5.25; on a 1080 ×
					// 1920 screen that is 810 × 1280 or 945 × 840 px. Exceptions are dropped.
					if (MainActivity.icon.getWidth() < MainActivity.icon.getHeight()) 
						layoutParams = new RelativeLayout.LayoutParams(scaledWidth(6), scaledHeight(8));
					else
						layoutParams = new RelativeLayout.LayoutParams(scaledWidth(7), scaledHeight(5.25f)); 
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					layoutParams.setMargins(0, 0, 0, 0);
				}	
			} 
			catch (Exception exception) { }
		}
	};
}
