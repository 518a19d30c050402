/*
 * Covers the collage picker's first screen. It tests the permission request and the route to
 * system settings after a denial, the one-time cookie notice, and opening a chosen collage in the
 * editor. Each test calls TestSupport.resetApp before launching, because some state outlives a
 * single launch; the cookie test relies on that within one test.
 */
package com.melverix;

import static com.melverix.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.melverix.views.CollageContainer;
import com.melverix.views.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollageSelectorActivityTest {

    /**
     * Each call brings up a new activity from an explicit intent. The cookie test calls it twice
     * to see what a second launch does.
     */
    private CollageSelectorActivity launch() {
        return TestSupport.start(CollageSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollageSelectorActivity.class)).get();
    }

    @Test
    public void permissionsAreAskedAndSettingsOfferedWhenDeniedForGood() {
        TestSupport.resetApp(false);
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        CollageSelectorActivity activity = launch();
        // The picker asks for camera and storage access together at launch, under request code
        // 999.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(999, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        // Tapping a collage without them opens nothing.
        GridView grid = activity.findViewById(R.id.gridView);
        // Clears the starts queued during launch, so the null below shows that the tap itself
        // started nothing.
        shadowOf(activity).clearNextStartedActivities();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The result is delivered directly, as if the user had denied both permissions.
        activity.onRequestPermissionsResult(999, both,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog that follows the denial starts the app's page in system settings;
        // idle lets any posted start run first.
        TestSupport.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data Uri names this package, whose settings page is where the permissions can be
        // turned back on.
        assertEquals("package:com.melverix", settings.getData().toString());
    }

    @Test
    public void cookieNoticeShowsOnFirstRunOnly() {
        TestSupport.resetApp(true);
        CollageSelectorActivity activity = launch();
        // A freshly reset app shows the cookie notice at launch, and its positive button opens
        // CookieDetailsActivity.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(CookieDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        launch();
        // The second launch, with no reset in between, shows no new dialog: the latest one is
        // still the first notice.
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void thumbnailOpensItsCollageInEditor() {
        TestSupport.resetApp(true);
        CollageSelectorActivity activity = launch();
        GridView grid = activity.findViewById(R.id.gridView);
        // Position 4 is the fifth thumbnail, and the editor receives it unchanged as collageID.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        EditorMenuActivity2 editor = TestSupport.startNext(activity, EditorMenuActivity2.class);
        assertEquals(4, editor.getIntent().getIntExtra("collageID", -1));

        CollageContainer cc = editor.findViewById(R.id.collage_container);
        // The expected slot count comes from inflating collage_5 directly, so id 4 uses the layout
        // whose number is one higher. The count isn't hardcoded.
        int expected = find(LayoutInflater.from(editor).inflate(R.layout.collage_5, null), TouchImageView.class).size();
        assertEquals(expected, find(cc, TouchImageView.class).size());
        assertEquals(expected, CollageContainer.totlaImageView);
        // A square, non-zero container shows the editor sized it after layout rather than leaving
        // it unmeasured.
        assertEquals(cc.getWidth(), cc.getHeight());
        assertFalse(cc.getWidth() == 0);
    }
}
