// Stand-in for the push ad SDK's settings, which can't be had here: it takes the app id and key
// and reaches no ad network. It compiles with the app, as the SDK jar would.
package com.lfdksp.kitngo4261;

public class AdConfig {
	public enum AdType { smartwall }

	public static void setAppId(long id) {
	}

	public static void setApiKey(String key) {
	}
}
