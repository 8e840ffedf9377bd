/*
 * Shows the about layout and closes with result code 1, either from its one button or from the
 * Back or D-pad center key, so the caller gets the same result on each exit path.
 */
package com.solvevia.FaceMatch;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class About extends Activity {
	protected final int SUCCESS_RETURN_CODE = 1;
	
	View.OnClickListener buttonListener = new View.OnClickListener(){
    	public void onClick(View v){
    		setResult(SUCCESS_RETURN_CODE);
    		finish();
    	}
    };
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.about);
        
    	Button cmd_return = (Button)this.findViewById(R.id.cmd_send);
    	cmd_return.setOnClickListener(buttonListener);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			setResult(SUCCESS_RETURN_CODE);
			finish();
		}
    	// The key still goes on to the default handler after finish.
    	return super.onKeyDown(keyCode, event);
    }
}
