/*
 * Plays a script of commands against a Host under Robolectric and prints the host's report after
 * launch and after each line. play() strips comments and blank lines, then passes each split line
 * to run(), which maps it to one Host call. A line that throws is printed as skipped and the run
 * goes on; the last host in use is closed at the end.
 */
package com.bravevan.templeroll2.host;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the script file named by -Dscript on the Host and prints, after each line, the
 * screen, a state line and what appeared (see README.md). Surefire's fork has no standard input.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void play() throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(System.getProperty("script", "play.txt")));
		Host host = Host.launch();
		try {
			System.out.print("launch\n" + host.report());
			for (String line; (line = in.readLine()) != null;) {
				// Drops everything from the first # on, so "tap 10 20 # jump" becomes "tap 10 20",
				// and a comment-only line becomes empty and is skipped.
				line = line.replaceAll("#.*", "").trim();
				if (line.isEmpty()) {
					continue;
				}
				try {
					// Reassigned because relaunch returns a new host, which the finally block then
					// closes.
					host = run(host, line.split("\\s+"));
					System.out.print("> " + line + "\n" + host.report());
				} catch (Exception e) {
					System.out.print("> " + line + "\n  SKIPPED: " + e + "\n" + host.report());
				}
			}
		} finally {
			host.close();
		}
	}

	/** Runs one script line; the host that goes on (a new one after relaunch) */
	static Host run(Host host, String[] word) {
		// Keys on the command and its word count, so "tap 10 20" gives "tap/3"; a known command
		// with the wrong count falls to the default and throws.
		switch (word[0] + "/" + word.length) {
			case "wait/2": host.waitSeconds(Double.parseDouble(word[1])); break;
			case "down/3": host.down(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
			case "move/3": host.move(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
			case "up/3": host.up(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
			case "tap/3": host.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
			case "back/1": host.back(); break;
			case "pause/1": host.pause(); break;
			case "resume/1": host.resume(); break;
			case "relaunch/1": return host.relaunch();
			case "signin/2": host.answerSignIn(word[1]); break;
			case "fblogin/2": host.answerFacebookLogin(word[1]); break;
			case "invite/2": host.answerGameRequest(Integer.parseInt(word[1])); break;
			case "cancel/1": host.cancelStarted(); break;
			case "dialog/2": host.clickDialog(yesNo(word[1])); break;
			case "ad/2":
				switch (word[1]) {
					case "load": com.google.android.gms.ads.InterstitialAd.completeLoading(); break;
					case "fail": com.google.android.gms.ads.InterstitialAd.failLoading(3); break;
					case "close": com.google.android.gms.ads.InterstitialAd.closeShowing(); break;
					default: throw new IllegalArgumentException("ad load|fail|close");
				}
				// Advances one frame after the ad stub has fired its listener callbacks.
				host.frames(1);
				break;
			default: throw new IllegalArgumentException("unknown command");
		}
		return host;
	}

	static boolean yesNo(String word) {
		// Any word other than exactly yes or no throws, so the line is printed as skipped.
		if (word.equals("yes") || word.equals("no")) {
			return word.equals("yes");
		}
		throw new IllegalArgumentException("dialog yes|no");
	}
}
