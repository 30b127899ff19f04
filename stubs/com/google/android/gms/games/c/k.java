// Stand-in for Play Games: ScoreSubmissionData (nothing reads it).
package com.google.android.gms.games.c;

public class k {
}
