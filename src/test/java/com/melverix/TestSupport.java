/*
 * Brings the app to a known start and runs screens the way the Robolectric tests need them.
 * resetApp is meant to run before any screen starts, since the statics it restores outlive every
 * activity. start returns only after the main looper is idle, and find and photo supply views and
 * image files for the checks.
 */
package com.melverix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.melverix.views.CollageContainer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Resets the app's process-wide state between tests and starts its screens as the app does.
 */
class TestSupport {

    static void resetApp(boolean grantPermissions) {
        // Grants go through the shadow application so the app's camera and storage checks pass;
        // false leaves the grants as they are.
        if (grantPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        CollageContainer.totalSetImages = 0;
        CollageContainer.totlaImageView = 0;
        CollageContainer.focusedViewIdGlobal = -77;
        EditorMenuActivity2.imageViewsUri.clear();
        EditorMenuActivity2.isShowAddSmilyMsg = false;
        CollageSelectorActivity.isShowAds = true;
        CollageSelectorActivity.totalImagesAdded = 0;
        CollageSelectorActivity.shareCount = 0;
        CollageSelectorActivity.showAdForImage = 1;
        CollageSelectorActivity.showAdForShare = 1;
        CollageSelectorActivity.flagInterstial = false;
        BillingClient.clearRecords();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup takes the activity through create, start and resume. Focus and an idle follow so work
     * posted at start, such as the stub's setup callback, has run before the caller looks.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        idle();
        return controller;
    }

    /** The activity that the given one started last, started in turn. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Each call takes the next recorded intent off the shadow's queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(type, next).get();
    }

    /**
     * Depth first, in child order; a matching view is added without searching its own children.
     */
    static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    static <T extends View> List<T> find(View v, Class<T> type) {
        return find(v, type, new ArrayList<T>());
    }

    /** A small image file, as a gallery or camera app hands one back. */
    static Uri photo(File file) throws Exception {
        // The stream is closed before the Uri is returned, so the 20 by 20 PNG is complete when
        // read.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
