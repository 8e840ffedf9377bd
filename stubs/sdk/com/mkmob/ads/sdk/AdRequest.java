// Stand-in for the mkMob ad SDK's request, which can't be had here. It compiles with the app, as
// the SDK jar would.
package com.mkmob.ads.sdk;

public class AdRequest {
	public void setTestMode(boolean testMode) {
	}
}
