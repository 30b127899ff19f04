// Stand-in for Play Games: EventsClient (only a field type; never called).
package com.google.android.gms.games;

public class j {
}
