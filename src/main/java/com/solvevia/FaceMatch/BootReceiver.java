/*
 * Responds to each received broadcast by constructing an Airpush object with the receiver's
 * context.
 */
package com.solvevia.FaceMatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {
	//start airpush service upon boot completion
	@Override
	public void onReceive(Context context, Intent intent) {
    	// The object is never stored or used afterward, so only the constructor's effect counts;
    	// the annotation silences the unused-variable warning.
    	@SuppressWarnings("unused")
		Airpush airpush = new Airpush(context, "YOUR_APP_ID", "YOUR_API_KEY", false);

		
	}

}
