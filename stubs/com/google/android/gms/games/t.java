// Stand-in for Play Games: SnapshotsClient (only a field type; never called).
package com.google.android.gms.games;

public class t {
}
