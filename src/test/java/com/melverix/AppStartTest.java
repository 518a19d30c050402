/*
 * Renders the launch screen under Robolectric's native graphics mode so real drawing happens. It
 * checks that the collage grid is filled and the banner ad is showing, then writes the drawn
 * screen to a PNG. The PNG is there for viewing and isn't compared with anything.
 */
package com.melverix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher entry and writes the first screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsCollageGrid() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.melverix");
        // The activity class is named here, so the launcher intent isn't resolved; it only becomes
        // what getIntent returns. setup runs create, start and resume and makes the window
        // visible.
        CollageSelectorActivity activity = Robolectric.buildActivity(CollageSelectorActivity.class, launch).setup().get();
        // Runs the tasks the activity posted to the main looper, so the grid and the ad view are
        // filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(48, grid.getAdapter().getCount());
        AdView banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());

        View root = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, so its width and height are non-zero;
        // createBitmap would throw on a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
