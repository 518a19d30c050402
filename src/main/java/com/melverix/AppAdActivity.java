/*
 * Inflates a fixed layout and wires its one button to an outside link. Nothing else runs on this
 * screen.
 */
package com.melverix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Promotes the maker's other apps; the button opens their store page.
 */
public class AppAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_ad);
        findViewById(R.id.open_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                // EditorMenuActivity2Test expects this Uri to equal the one the editor's "more"
                // menu item opens, so the two must change together. ACTION_VIEW lets whichever app
                // handles https links open it.
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(marketIntent);
            }
        });
    }
}
