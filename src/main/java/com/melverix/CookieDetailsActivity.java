/*
 * Displays the cookie-details string in the shared text layout. CollageSelectorActivityTest
 * reaches this screen by accepting the first-run notice.
 */
package com.melverix;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CookieDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text)).setText(R.string.cookie_details_text);
    }
}
