// Stand-in for the push ad SDK, which can't be had here: each ad call only logs that no ad
// network is reached. It compiles with the app, as the SDK jar would.
package com.lfdksp.kitngo4261;

import android.app.Activity;
import android.util.Log;

public class Main {
	private static final String TAG = "AdSDK";

	public Main(Activity activity) {
	}

	public void start360BannerAd(Activity activity) {
		Log.i(TAG, "360 banner: no ad network (stand-in)");
	}

	public void startInterstitialAd(AdConfig.AdType type) {
		Log.i(TAG, type + " interstitial: no ad network (stand-in)");
	}

	public void startPushAd() {
		Log.i(TAG, "push ad: no ad network (stand-in)");
	}

	public void startIconAd() {
		Log.i(TAG, "icon ad: no ad network (stand-in)");
	}
}
