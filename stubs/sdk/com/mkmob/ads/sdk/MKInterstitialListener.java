// Stand-in for the mkMob ad SDK's listener, which can't be had here. It compiles with the app,
// as the SDK jar would.
package com.mkmob.ads.sdk;

public interface MKInterstitialListener {
	void onShowInterstitialScreen();

	void onLeaveApplication();

	void onDismissInterstitialScreen();

	void onInterstitialLoaded();

	void onInterstitialFailed(int errorCode);
}
