/*
 * Keeps the game's settings, high score and achievement progress in static fields that the whole
 * program shares, and moves them to and from the "settings", "highscores" and "achievements" files
 * through a FileIO. loadSettings first gives every field a default and then overwrites fields in
 * the same line order that saveSettings writes, so the two methods must change together. The high
 * score is stored with a checksum from computeChecksum and is dropped on load if the two disagree.
 * The fade methods step Assets.music's volume through the shared fadeAmount, and saveAchievements
 * turns the stored high score into a queue of achievement names for MainActivity.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class GameStorage {
   public static boolean soundEnabled = true;
   public static boolean musicEnabled = true;
   public static boolean hintsEnabled = true;
   public static boolean challengeHidden = false;
   public static boolean tutorialDone = false;
   public static int launchCount;
   public static int counter;
   public static int gamesPlayed;
   public static int loadSettingsRetries;
   public static int version;
   public static int highScoreCheck;
   public static int highScore;
   public static int moveLimit;
   public static String statusText = "";
   public static int skipCounter;
   public static int skipCount;
   public static int lastValue;
   public static int pendingCount;
   public static int savedCount;
   public static int moveCounter;
   public static int blessingPending;
   public static int achievementLevel;
   public static List<String> pendingAchievements;
   public static Boolean unlockedFlag = true;
   /**
    * Starts at the 0.6 ceiling, so fadeIn and fadeInSlow do nothing until something lowers it.
    * fadeSpeed is the step per unit of deltaTime for fadeIn, and fadeOut uses twice that step.
    */
   public static float fadeAmount = 0.6F;
   public static float fadeSpeed = 0.1F;
   /**
    * loadSettings fills every slot with -1 to mark it empty, then overwrites the slots line by
    * line from the "highscores" file.
    */
   public static final int[] highScores = new int[1000];
   /**
    * Loop state for hasControlChars is kept in static fields. Each call resets textLength and
    * charIndex, and afterwards charIndex holds the position where scanning stopped.
    */
   private static int textLength;
   private static int charIndex;
   private static int currentChar;

   // Raises the volume step by step until it reaches 0.6.
   public static void fadeIn(float deltaTime) {
      // The volume is set from the amount before this step. Once the amount is clamped to exactly
      // 0.6, later calls return at this test without touching the music.
      if(fadeAmount != 0.6F) {
         Assets.music.setVolume(fadeAmount);
         fadeAmount += fadeSpeed * deltaTime;
         if(fadeAmount > 0.6F) {
            fadeAmount = 0.6F;
         }
      }

   }

   // Checksum stored next to the high score so that an edited score can be detected.
   public static int computeChecksum(int value) {
      // Because 33v - 77v is -44v, mixed equals (v - 44) * (-44v) * (v + 110) in wrapping int
      // arithmetic. For v = 1 this is -43 * (-44 * 111) = 210012.
      int mixed = (value - 44) * ((33 * value - value * 77) * (value + 110));
      String text = "" + mixed;
      // Adds up the character codes of the decimal text, including a leading '-' for a negative
      // value. For 210012 that is 50+49+48+48+49+50 = 294.
      int sum = 0;

      for(int i = 0; i < text.length(); ++i) {
         sum += text.charAt(i);
      }

      // For v = 1 this returns 294 * 77 + 210012 = 232650. For v = 0, mixed is 0, the text "0"
      // sums to 48, and the result is 3696.
      return sum * 77 + mixed;
   }

   /**
    * Returns true at the first character code below 32 or at least 127, which lies outside
    * printable ASCII. An empty string returns false.
    */
   public static Boolean hasControlChars(String text) {
      textLength = text.length();
      charIndex = 0;

      while(charIndex < textLength) {
         currentChar = text.charAt(charIndex);
         if(currentChar < 32 || currentChar >= 127) {
            return Boolean.valueOf(true);
         }

         ++charIndex;
      }

      return Boolean.valueOf(false);
   }

   /**
    * Works like fadeIn, but the step is a fixed 0.02 per unit of deltaTime, so this ramp does not
    * depend on fadeSpeed.
    */
   public static void fadeInSlow(float deltaTime) {
      if(fadeAmount != 0.6F) {
         Assets.music.setVolume(fadeAmount);
         fadeAmount += 0.02F * deltaTime;
         if(fadeAmount > 0.6F) {
            fadeAmount = 0.6F;
         }
      }

   }

   /**
    * Like fadeIn, this sets the volume from the amount before the step. It stops acting once the
    * amount sits at exactly 0.
    */
   public static void fadeOut(float deltaTime) {
      if((double)fadeAmount != 0.0D) {
         Assets.music.setVolume(fadeAmount);
         fadeAmount -= fadeSpeed * 2.0F * deltaTime;
         // The clamp lands exactly on 0, which ends the fade and keeps a negative amount from
         // reaching the player.
         if(fadeAmount < 0.0F) {
            fadeAmount = 0.0F;
         }
      }

   }

   public static void loadSettings(FileIO fileIO) {
      // Every field gets a default before the file is read, so a missing or short file still
      // leaves a full state. tutorialDone defaults to true and moveLimit to 1000.
      launchCount = 0;
      counter = 0;
      gamesPlayed = 0;
      loadSettingsRetries = 0;
      version = 0;
      highScore = 0;
      highScoreCheck = 0;
      moveLimit = 1000;
      tutorialDone = true;
      skipCounter = 0;
      skipCount = 0;
      lastValue = 0;
      pendingCount = 0;
      savedCount = 0;

      for(int i = 0; i < 1000; ++i) {
         highScores[i] = -1;
      }

      pendingAchievements = new ArrayList();
      achievementLevel = 0;
      statusText = "";
      BufferedReader reader = null;

      try {
         // Lines are read in the order saveSettings writes them. parseBoolean gives false for a
         // missing line, while parseInt throws NumberFormatException, which ends reading; fields
         // read before that point keep their values.
         reader = new BufferedReader(new InputStreamReader(fileIO.readFile("settings")));
         soundEnabled = Boolean.parseBoolean(reader.readLine());
         musicEnabled = Boolean.parseBoolean(reader.readLine());
         hintsEnabled = Boolean.parseBoolean(reader.readLine());
         launchCount = Integer.parseInt(reader.readLine());
         highScoreCheck = Integer.parseInt(reader.readLine());
         highScore = Integer.parseInt(reader.readLine());
         // A high score whose checksum does not match is discarded.
         if(computeChecksum(highScore) != highScoreCheck) {
            highScore = 0;
            highScoreCheck = 0;
         }

         moveLimit = Integer.parseInt(reader.readLine());
         tutorialDone = Boolean.parseBoolean(reader.readLine());
         reader.close();
         // One integer per line for the 1000 slots. If the file is shorter, parsing stops at the
         // first missing line and the remaining slots stay -1.
         reader = new BufferedReader(new InputStreamReader(fileIO.readFile("highscores")));

         for(int i = 0; i < 1000; ++i) {
            GameStorage.highScores[i] = Integer.parseInt(reader.readLine());
         }
      } catch (IOException e) {
         ;
      } catch (NumberFormatException e) {
         ;
      } finally {
         // Closes whichever reader is current. This may be the settings reader, already closed, if
         // opening the second file failed.
         if(reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               ;
            }
         }

      }

      // The launch count rises by one per load but stops at 22. A stored 21 becomes 22, and a
      // stored 22 stays 22.
      if(GameStorage.launchCount <= 21) {
         GameStorage.launchCount = launchCount + 1;
      }

   }

   public static void saveSettings(FileIO fileIO, int score) {
      // The score and its checksum are replaced together, and only for a strictly greater score,
      // so the stored pair always stays consistent.
      if(score > GameStorage.highScore) {
         GameStorage.highScore = score;
         GameStorage.highScoreCheck = computeChecksum(highScore);
      }

      BufferedWriter writer = null;

      try {
         // Writes eight lines in the order loadSettings reads them. The last value has no trailing
         // newline, but readLine still returns it. Errors are ignored, and closing the writer
         // flushes the buffered text.
         writer = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile("settings")));
         writer.write(Boolean.toString(GameStorage.soundEnabled));
         writer.write("\n");
         writer.write(Boolean.toString(musicEnabled));
         writer.write("\n");
         writer.write(Boolean.toString(hintsEnabled));
         writer.write("\n");
         writer.write(Integer.toString(GameStorage.launchCount));
         writer.write("\n");
         writer.write(Integer.toString(GameStorage.highScoreCheck));
         writer.write("\n");
         writer.write(Integer.toString(GameStorage.highScore));
         writer.write("\n");
         writer.write(Integer.toString(moveLimit));
         writer.write("\n");
         writer.write(Boolean.toString(tutorialDone));
      } catch (IOException e) {
         ;
      } finally {
         if(writer != null) {
            try {
               writer.close();
            } catch (IOException e) {
               ;
            }
         }

      }

   }

   public static void saveAchievements(FileIO fileIO) {
      // Runs only when the network is available and the player is signed in, and does nothing once
      // level 7, the top rung, is stored.
      if(SocialHelper.isNetworkAvailable() && MainActivity.instance.signInClient != null && MainActivity.instance.isSignedIn() && GameStorage.achievementLevel != 7) {
         // Clearing the list first means it holds only the names reached in this call.
         pendingAchievements.clear();
         // Each rung needs its score threshold (50, 100, 200, 400, 800, 1600, 3200) and the
         // previous level. The checks run in order, so one call can climb several rungs: a high
         // score of 450 at level 0 queues four names and ends at level 4.
         if(GameStorage.highScore >= 50 && GameStorage.achievementLevel == 0) {
            GameStorage.achievementLevel = 1;
            List<String> achievements = pendingAchievements;
            String name = MainActivity.currentActivity.getResources().getString(R.string.achievement_newbie);
            achievements.add(name);
         }

         if(GameStorage.highScore >= 100 && GameStorage.achievementLevel == 1) {
            GameStorage.achievementLevel = 2;
            List<String> achievements = pendingAchievements;
            String name = MainActivity.currentActivity.getResources().getString(R.string.achievement_newbie_plus);
            achievements.add(name);
         }

         if(GameStorage.highScore >= 200 && GameStorage.achievementLevel == 2) {
            GameStorage.achievementLevel = 3;
            List<String> achievements = pendingAchievements;
            String name = MainActivity.currentActivity.getResources().getString(R.string.achievement_expert);
            achievements.add(name);
         }

         if(GameStorage.highScore >= 400 && GameStorage.achievementLevel == 3) {
            GameStorage.achievementLevel = 4;
            List<String> achievements = pendingAchievements;
            String name = MainActivity.currentActivity.getResources().getString(R.string.achievement_expert_plus);
            achievements.add(name);
         }

         if(GameStorage.highScore >= 800 && GameStorage.achievementLevel == 4) {
            GameStorage.achievementLevel = 5;
            List<String> achievements = pendingAchievements;
            String name = MainActivity.currentActivity.getResources().getString(R.string.achievement_champ);
            achievements.add(name);
         }

         if(GameStorage.highScore >= 1600 && GameStorage.achievementLevel == 5) {
            GameStorage.achievementLevel = 6;
            List<String> achievements = pendingAchievements;
            String name = MainActivity.currentActivity.getResources().getString(R.string.achievement_champ_plus);
            achievements.add(name);
         }

         if(GameStorage.highScore >= 3200 && GameStorage.achievementLevel == 6) {
            GameStorage.achievementLevel = 7;
            List<String> achievements = pendingAchievements;
            String name = MainActivity.currentActivity.getResources().getString(R.string.achievement_ultimate_champion);
            achievements.add(name);
         }

         if(pendingAchievements.size() > 0) {
            MainActivity.instance.scheduleUnlock();
         }

         BufferedWriter writer = null;

         try {
            // Only the level reached is stored, as a single line. The file is written even when
            // nothing new was queued.
            writer = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile("achievements")));
            writer.write(Integer.toString(GameStorage.achievementLevel));
            writer.write("\n");
         } catch (IOException e) {
            ;
         } finally {
            if(writer != null) {
               try {
                  writer.close();
               } catch (IOException e) {
                  ;
               }
            }

         }
      }

   }
}
