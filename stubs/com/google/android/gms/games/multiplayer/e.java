// Stand-in for Play Games: Invitation (only a type argument; never called).
package com.google.android.gms.games.multiplayer;

public class e {
}
