/*
 * Shows an "Image Saved.." toast and closes at once, without setting any layout.
 */
package com.melverix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class SaveImageActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        Toast.makeText(this, "Image Saved..", Toast.LENGTH_LONG).show();
        finish();
    }
}
