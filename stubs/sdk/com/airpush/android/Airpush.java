// Stand-in for the Airpush ad SDK, which can't be had here: it reaches no ad network and only
// logs that the service was started. It compiles with the app, as the SDK jar would.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean testMode) {
		Log.i("Airpush", "started for " + context.getPackageName() + " (stand-in, no ad network)");
	}
}
