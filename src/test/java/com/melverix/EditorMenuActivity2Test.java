/*
 * Drives the collage editor end to end under Robolectric. It covers filling slots from the gallery
 * or the camera, replacing a photo, leaving and clearing state, sharing and saving, permissions,
 * menus, ads, text, stickers, frames and backgrounds. open starts the editor for a collage id and
 * keeps the activity and its container. slots, pickFromGallery and the two touch builders are the
 * steps the tests combine. The tests read the editor's static counters and its slot-to-Uri map
 * directly, and setUp resets the app before each test.
 */
package com.melverix;

import static com.melverix.TestSupport.find;
import static com.melverix.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.melverix.helpers.AssetsUtils;
import com.melverix.helpers.FilesUtils;
import com.melverix.views.CollageContainer;
import com.melverix.views.RemovableTextView;
import com.melverix.views.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorMenuActivity2Test {
    /**
     * Kept so tests can run lifecycle steps such as pause and resume on the same activity.
     */
    private ActivityController<EditorMenuActivity2> controller;
    private EditorMenuActivity2 activity;
    private CollageContainer cc;

    @Before
    public void setUp() {
        TestSupport.resetApp(true);
        // Public folders sit in external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    private void open(int collageID) {
        // collageID picks the layout. Collage 0 has exactly two slots, as the share test shows,
        // and collage 19 has five.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorMenuActivity2.class).putExtra("collageID", collageID);
        controller = TestSupport.start(EditorMenuActivity2.class, intent);
        activity = controller.get();
        cc = activity.findViewById(R.id.collage_container);
    }

    /**
     * Every TouchImageView inside the container; the tests use indexes into this list as slot
     * numbers.
     */
    private List<TouchImageView> slots() {
        return find(cc, TouchImageView.class);
    }

    /** Taps the slot and picks a new image file from the gallery. */
    private Uri pickFromGallery(TouchImageView slot) throws Exception {
        // An empty slot answers a tap with a dialog offering gallery and camera.
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_gallery).performClick();
        // The pick was started for a result, so the same intent can be handed back through
        // receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A new temp file on each call gives each pick its own Uri, so a replaced photo can be
        // told apart from the first.
        Uri uri = TestSupport.photo(File.createTempFile("gallery", ".png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    /**
     * One pointer at (x, y). A down time of 0 and meta state 0 are enough for the listeners under
     * test.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * Two pointers with ids 0 and 1. xy holds x0, y0, x1, y1; for example {10, 10, 20, 10} puts
     * the fingers 10 apart on one horizontal line.
     */
    private static MotionEvent touch(int action, float[] xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer count 2 and precision 1, with zeros for meta and button state, device, edge
        // flags, source and flags.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * The media store that the platform asks for a content Uri of the camera's output file, for
     * an app that targets SDK 23; the camera writes through it to that file.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The remaining methods do nothing; the capture path only needs call.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryImageFillsTappedSlotAndCountsOnce() throws Exception {
        open(3);
        // Collage 3, second slot.
        TouchImageView slot = slots().get(1);
        Uri uri = pickFromGallery(slot);
        assertTrue(slot.hasImage());
        // The slot's view id is the key into the editor's static map.
        assertEquals(uri, EditorMenuActivity2.imageViewsUri.get(slot.getId()));
        // Both counters move once for a first photo; the replace test shows they stay put after
        // that.
        assertEquals(1, CollageContainer.totalSetImages);
        assertEquals(1, CollageSelectorActivity.totalImagesAdded);
    }

    @Test
    public void cameraPictureFillsTappedSlot() throws Exception {
        // Registers an app that answers ACTION_IMAGE_CAPTURE, so the editor finds a camera to
        // start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Installs MediaScanner under the media authority before the editor opens, because the
        // capture path asks it for a content Uri.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        open(0);
        TouchImageView slot = slots().get(0);
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT tells the camera where to write; the file behind it is the one FilesUtils
        // has just recorded.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Uri output = FilesUtils.mCurrentPhotoUri;
        // Writing a photo at that path does what the camera app would do.
        TestSupport.photo(new File(output.getPath()));
        // A camera that wrote to EXTRA_OUTPUT returns no data, so the editor must use the stored
        // Uri rather than the result intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(slot.hasImage());
        assertEquals(output, EditorMenuActivity2.imageViewsUri.get(slot.getId()));
    }

    @Test
    public void changingPhotoReplacesItWithoutCounting() throws Exception {
        open(0);
        TouchImageView slot = slots().get(0);
        pickFromGallery(slot);
        // Tapping a filled slot opens the QuickAction popup instead of the source dialog.
        slot.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's content is the QuickAction track, so child 0 is the first item added.
        TextView change = (TextView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals("CHANGE", change.getText().toString());
        change.performClick();
        // QuickAction closes its window after any item tap.
        assertFalse(popup.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri second = TestSupport.photo(File.createTempFile("second", ".png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(second));
        assertEquals(second, EditorMenuActivity2.imageViewsUri.get(slot.getId()));
        // Still 1 after the second photo, because replacing a photo doesn't count as adding one.
        assertEquals(1, CollageContainer.totalSetImages);
        assertEquals(1, CollageSelectorActivity.totalImagesAdded);
    }

    @Test
    public void backClosesPanelThenAsksAndClearsOnLeaving() throws Exception {
        open(0);
        // Opens the frame panel so the first back press has a panel to close.
        activity.findViewById(R.id.frame).performClick();
        // Back with the panel open closes the panel and keeps the editor running.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.frame_selector).getVisibility());
        assertFalse(activity.isFinishing());

        pickFromGallery(slots().get(0));
        // Creates a camera file so the test can check that the camera folder is emptied on
        // leaving.
        File cameraFile = new File(FilesUtils.getOutputMediaFileUri(activity).getPath());
        activity.onBackPressed();
        // With a photo placed, back asks before leaving instead of finishing.
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.isFinishing());
        // In this dialog, the negative button is the one that leaves.
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Leaving resets both counters and the slot map and deletes the camera file, so the next
        // collage starts empty.
        assertEquals(0, CollageContainer.totalSetImages);
        assertEquals(0, CollageContainer.totlaImageView);
        assertTrue(EditorMenuActivity2.imageViewsUri.isEmpty());
        assertFalse(cameraFile.exists());
    }

    /** The message of the latest alert, whichever AlertDialog class showed it. */
    private static String latestMessage() {
        // android.R.id.message is the message view in both kinds of AlertDialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void shareSavesCollageOnceEverySlotIsFilled() throws Exception {
        open(0);
        pickFromGallery(slots().get(0));
        // With one of the two slots empty, sharing stops with an alert.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals("Please add images in all sections.", latestMessage());

        pickFromGallery(slots().get(1));
        // Drops the gallery pick intents still queued, so the next started activity is the share.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Sharing opens a chooser that wraps a send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Receivers read the collage through the app's content Uri, which they are granted.
        assertEquals("content", png.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The saved picture is as wide as the container, so it is drawn at the view's size.
        assertEquals(cc.getWidth(), BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(png)).getWidth());
        // Exactly one file lands in PhotoCollage, so one share writes one collage.
        assertEquals(1, savedFolder().list().length);
        assertEquals("Collage Saved!", latestMessage());
        // The failure test expects 0 here, so the count goes up only when the save worked.
        assertEquals(1, CollageSelectorActivity.shareCount);

        // The chooser's first extra entry is a save action for SaveImageActivity, which finishes
        // at once after saving and showing a toast.
        Intent save = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("Save to Photo Gallery", save.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(TestSupport.start(SaveImageActivity.class, save).get().isFinishing());
        assertEquals("Image Saved..", ShadowToast.getTextOfLatestToast());
    }

    private static File savedFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoCollage");
    }

    @Test
    public void shareStopsWhenTheCollageCannotBeWritten() throws Exception {
        open(0);
        pickFromGallery(slots().get(0));
        pickFromGallery(slots().get(1));
        // A folder that takes no files, as on storage that is unavailable, makes the write fail.
        Files.createSymbolicLink(savedFolder().toPath(), Paths.get("/proc/self"));
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // No chooser is started, a toast explains the failure, and nothing is counted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to create file", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CollageSelectorActivity.shareCount);
    }

    @Test
    public void shareWithoutPermissionAsksForIt() {
        // The permission is denied before open, so the share action has to ask for it first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(0);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share path uses request code 99, unlike the 999 of the picker's launch request.
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Saving Photos Permission DENIED", ShadowToast.getTextOfLatestToast());

        // With a rationale due, sharing first shows an explanation, and its positive button asks
        // again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Needed", shadowOf(explanation).getTitle().toString());
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        open(0);
        // Info, more apps and the app ad each start their own screen.
        shadowOf(activity).clickMenuItem(R.id.action_info);
        assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_more);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        shadowOf(activity).clickMenuItem(R.id.action_app_ad);
        AppAdActivity appAd = TestSupport.startNext(activity, AppAdActivity.class);
        appAd.findViewById(R.id.open_store).performClick();
        // The app ad button and the more menu item open the same store Uri.
        assertEquals(store.getData(), shadowOf(appAd).getNextStartedActivity().getData());
    }

    @Test
    public void interstitialsAlternateAndStopWithAdsRemoved() throws Exception {
        open(19);
        List<TouchImageView> slots = slots();
        assertEquals(5, slots.size());
        for (TouchImageView slot : slots) {
            pickFromGallery(slot);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // A pause and resume is when the editor shows an interstitial, which appears here as a
        // dialog whose message reads Ad.
        controller.pause().resume();
        Dialog admob = ShadowDialog.getLatestDialog();
        assertEquals("Ad", latestMessage());
        assertTrue(CollageSelectorActivity.flagInterstial);

        // Setting the counter directly changes what the next resume sees: a new ad dialog appears,
        // and flagInterstial turns false.
        CollageSelectorActivity.totalImagesAdded = 10;
        controller.pause().resume();
        assertNotSame(admob, ShadowDialog.getLatestDialog());
        assertEquals("Ad", latestMessage());
        assertFalse(CollageSelectorActivity.flagInterstial);

        CollageSelectorActivity.isShowAds = false;
        CollageSelectorActivity.totalImagesAdded = 15;
        // Captured before the resume, so assertSame proves no dialog was shown after it.
        Dialog applovin = ShadowDialog.getLatestDialog();
        controller.pause().resume();
        assertSame(applovin, ShadowDialog.getLatestDialog());
        // With ads off, the resume shows no new dialog and hides the banner.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void textIsAddedAndInfoStopsOnceTicked() {
        open(0);
        // The add-text button opens an input dialog whose view is an EditText.
        activity.findViewById(R.id.ivAddText).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Hello");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The text becomes a RemovableTextView in the container, and its child 0 shows what was
        // typed.
        RemovableTextView label = find(cc, RemovableTextView.class).get(0);
        assertEquals("Hello", ((TextView) label.getChildAt(0)).getText().toString());

        // A second, different dialog follows the text; ticking its skip box and confirming closes
        // it.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(input, info);
        ((CheckBox) info.findViewById(R.id.skip)).setChecked(true);
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // With the flag off, calling the method shows nothing new, so the latest dialog is still
        // the info one.
        EditorMenuActivity2.isShowAddSmilyMsg = false;
        activity.showAlertDialogAddSmily();
        assertSame(info, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void stickersDragPinchFocusAndClose() {
        open(0);
        // Two labels let the test see focus move from one to the other.
        cc.addText("one");
        cc.addText("two");
        List<RemovableTextView> labels = find(cc, RemovableTextView.class);
        RemovableTextView one = labels.get(0);
        RemovableTextView two = labels.get(1);

        one.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A drag from (10,10) to (40,30) moves the label by (30,20).
        one.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        one.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
        assertEquals(30f, one.getTranslationX(), 0.01f);
        assertEquals(20f, one.getTranslationY(), 0.01f);
        // The touched label shows its child 1 and the other label hides its own, so only one
        // sticker shows it at a time.
        assertEquals(View.VISIBLE, one.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, two.getChildAt(1).getVisibility());

        // Two fingers moving apart to twice their distance and turning by a right angle.
        two.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // ACTION_POINTER_DOWN combined with index 1 shifted in means the second pointer went down.
        two.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{10, 10, 20, 10}));
        two.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{10, 10, 10, 30}));
        // The span goes from 10 to 20 and the angle from 0 to 90, so the scale doubles and the
        // rotation becomes 90.
        assertEquals(2f, two.getScaleX(), 0.01f);
        assertEquals(90f, two.getRotation(), 0.01f);
        assertEquals(View.INVISIBLE, one.getChildAt(1).getVisibility());

        // Clicking child 1 removes the label from the container.
        two.getChildAt(1).performClick();
        assertEquals(1, find(cc, RemovableTextView.class).size());
    }

    @Test
    public void tappedFrameIsDrawnOverCollage() {
        open(0);
        // The frame button opens the frame panel, and idle lets its list fill.
        activity.findViewById(R.id.frame).performClick();
        idle();
        View panel = activity.findViewById(R.id.frame_selector);
        TwoWayView list = panel.findViewById(R.id.list);
        assertEquals(31, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(3), 3, 3);
        // The chosen frame is added as the container's last child, so it is drawn over the photos.
        ImageView border = (ImageView) cc.getChildAt(cc.getChildCount() - 1);
        Bitmap expected = AssetsUtils.getBitmapFromAsset(activity, "Frame/original/Frame-3.png");
        // sameAs compares pixels, proving that the full-size asset for item 3 was used.
        assertTrue(expected.sameAs(((BitmapDrawable) border.getDrawable()).getBitmap()));
        panel.findViewById(R.id.close_frame).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void pickedColourAndTextureBecomeBackground() {
        open(0);
        activity.findViewById(R.id.theme).performClick();
        idle();
        View panel = activity.findViewById(R.id.theme_selector);
        ColorPicker picker = panel.findViewById(R.id.picker);
        float cx = picker.getWidth() / 2f;
        float cy = picker.getHeight() / 2f;
        // Drags from near the top of the wheel to a point right of centre, which changes the
        // picker's colour.
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, picker.getPaddingTop() + 20));
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + cx / 2, cy));
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx + cx / 2, cy));
        // The container's background becomes a ColorDrawable of the picked colour.
        assertEquals(picker.getColor(), ((ColorDrawable) cc.getBackground()).getColor());

        TwoWayView list = panel.findViewById(R.id.list);
        // A texture tap replaces the colour with a bitmap background taken from Texture/original.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Bitmap expected = AssetsUtils.getBitmapFromAsset(activity, "Texture/original/t_b3.jpg");
        assertTrue(expected.sameAs(((BitmapDrawable) cc.getBackground()).getBitmap()));
        // This panel's close button shares the id close_frame with the frame panel's.
        panel.findViewById(R.id.close_frame).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
