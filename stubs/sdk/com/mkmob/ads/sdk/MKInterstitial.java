// Stand-in for the mkMob ad SDK's interstitial, which can't be had here: a load reaches no ad
// network and fails, so the interstitial never becomes "ready" and never shows. It compiles with
// the app, as the SDK jar would.
package com.mkmob.ads.sdk;

import android.content.Context;
import android.util.Log;

public class MKInterstitial {
	private String state = "idle";

	public MKInterstitial(Context context, String publisherId, String appId) {
	}

	public void loadInterstitial(AdRequest request) {
		Log.i("MKInterstitial", "load: no ad network (stand-in)");
		state = "failed";
	}

	public void setAdListener(MKInterstitialListener listener) {
	}

	public String getState() {
		return state;
	}

	public void show() {
	}
}
