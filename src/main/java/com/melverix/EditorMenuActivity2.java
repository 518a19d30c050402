/*
 * Hosts the collage editor: onCreate finds the CollageContainer and, once it is laid out, resizes
 * it and applies one of 48 collage layouts chosen by the "collageID" intent extra. Images, emoji
 * and text arrive through onActivityResult and dialogs and are added to the container, while the
 * frame and theme selector panels open on demand and are closed first by Back. Sharing checks the
 * storage permission and that every placeholder holds an image, then snapshots the container to a
 * PNG file and opens a share chooser with an extra save-to-gallery entry. Interstitial ads are
 * rationed through static counters on CollageSelectorActivity that are checked on each resume.
 * Leaving the editor calls FilesUtils.clearFiles and resets the static collage counters.
 */
package com.melverix;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.melverix.helpers.AssetsUtils;
import com.melverix.helpers.DialogUtils;
import com.melverix.helpers.FilesUtils;
import com.melverix.helpers.L;
import com.melverix.views.CollageContainer;
import com.melverix.views.FrameSelector;
import com.melverix.views.RemovableImageView;
import com.melverix.views.RemovableTextView;
import com.melverix.views.ThemeSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * The activity is its own View.OnClickListener, so every toolbar view registered in onCreate is
 * handled by the single onClick switch.
 */
public class EditorMenuActivity2 extends AppCompatActivity implements
        View.OnClickListener {
    private Context mContext;
    public static int lastClickedImageViewId = -99;
    /**
     * Static map from image view id to Uri; being static, it lives for the whole process rather
     * than one editor instance, which is why backPressed empties it.
     */
    public static HashMap<Integer, Uri> imageViewsUri = new HashMap<Integer, Uri>();
    /**
     * The collage view that every editing action works on; it is looked up in onCreate and set to
     * null by backPressed after its child views are removed.
     */
    private CollageContainer cc;

    /**
     * Checkbox from the inflated info dialog layout; its state is read in the Ok handler to decide
     * what is stored under "skipMessage".
     */
    private CheckBox dontShowAgain;
    /**
     * Static flag set once the info dialog has been shown, so the dialog appears at most once per
     * process even if the checkbox was never ticked.
     */
    public static boolean isShowAddSmilyMsg = false;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * value works as long as both places use this field.
     */
    private int STORAGE_PERMISSION_CODE = 99; //requestStoragePermission

    /**
     * Assigned only in backPressed and read only by the log in onDestroy.
     */
    private boolean isClearedData = false;
    private AdView mAdView;
    /**
     * Stays null until the load started in onCreate succeeds and is set back to null on failure,
     * so both AdMob show methods check it before calling show.
     */
    private InterstitialAd mInterstitialAd;
    private FrameSelector frameSelector;
    private ThemeSelector themeSelector;

    /**
     * Shows a text prompt whose Ok button passes the typed string unchanged to
     * CollageContainer.addText; Cancel only closes the dialog. After a text is added, the one-time
     * info dialog may follow through showAlertDialogAddSmily, which also honours the stored
     * opt-out.
     */
    public void addUserTextDialog(Context c, final CollageContainer cc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("Input Your Text");
        builder.setMessage("Maximum 130 Characters.");

        final EditText input = new EditText(c);

        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cc.addText(input.getText().toString());
                // The static flag prevents a second showing in this process; the preference check
                // inside showAlertDialogAddSmily prevents it across runs.
                if (!isShowAddSmilyMsg)
                    showAlertDialogAddSmily();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Builds the info dialog with a "don't show again" checkbox. The choice is written only when
     * Ok is pressed, but isShowAddSmilyMsg is set as soon as the dialog is shown, so dismissing it
     * another way still suppresses it until the process restarts.
     */
    private void alertDialogAddSmily() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View checkboxView = inflater.inflate(R.layout.checkbox, null);
        dontShowAgain = checkboxView.findViewById(R.id.skip);
        alertDialog.setView(checkboxView);
        alertDialog.setTitle("INFO");
        alertDialog.setMessage("Tap on photo to dismiss the close button.");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored as one of two fixed strings; showAlertDialogAddSmily compares the stored
                // value with "checked" exactly, so these spellings must stay in step with it.
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";

                SharedPreferences settings = mContext.getSharedPreferences(
                        "com.melverix.dialog_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("skipMessage", checkBoxResult);

                // commit writes synchronously, so the preference is saved before the click handler
                // returns.
                editor.commit();
            }
        });
        alertDialog.show();
        isShowAddSmilyMsg = true;
    }

    /**
     * Tears the editor down: it clears the files through FilesUtils.clearFiles, empties the static
     * Uri map and sets CollageContainer's static image counters to zero. Those counters are
     * static, so without this reset the next editor would inherit the previous collage's totals in
     * its share check and leave confirmation.
     */
    private void backPressed() {
        L.v("backPressed() function called");
        isClearedData = true;
        FilesUtils.clearFiles(getApplicationContext());
        if (imageViewsUri != null)
            imageViewsUri.clear();

        // The counters are reset only while the container reference is still set; cc is nulled at
        // the end of this block, so a repeated call skips it and just finishes again.
        if (cc != null) {
            CollageContainer.totlaImageView = 0;
            CollageContainer.totalSetImages = 0;
            finish();
            cc.removeAllViews();
            cc = null;
        }

        // System.gc only asks the runtime to collect; finish is also reached on this path when cc
        // was already null.
        System.gc();
        finish();
    }

    /**
     * Opens a share chooser for the saved image, with an extra entry to save it to the gallery.
     *
     * @param uri
     */
    private void customShareChooser(Uri uri) {
        // Asks the media scanner to index the written PNG by its file path so gallery apps can
        // list it; uri.getPath also builds the File below, so the Uri must name a real file path.
        MediaScannerConnection.scanFile(this, new String[]{uri.getPath()},
                new String[]{"image/png"}, null);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Image created using Photo Joiner App");
        // Other apps get the file through the manifest's FileProvider, with read access granted.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(uri.getPath())));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // This explicit intent is placed ahead of the share targets through EXTRA_INITIAL_INTENTS,
        // so the chooser also lists SaveImageActivity under the title "Save to Photo Gallery".
        Intent extraIntent = new Intent(this, SaveImageActivity.class);
        extraIntent.putExtra(Intent.EXTRA_TITLE, "Save to Photo Gallery");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Share to others..");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{extraIntent});

        startActivity(chooserIntent);
    }

    /**
     * Starts the AppLovin SDK when ads are enabled; showAppLovinAd and showAppLovinShareAd call
     * isAdReadyToDisplay again before each show.
     */
    private void intializeAds() {
        AppLovinSdk.initializeSdk(mContext);
        AppLovinInterstitialAd.isAdReadyToDisplay(this);
    }

    // Asks for the storage permission, explaining first if the user has denied it before
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Explain here why you need this permission
            new AlertDialog.Builder(this)
                    .setTitle("Permission Needed")
                    .setMessage("If you want to share and edit your photos, you need this permission in order for the app to work")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(EditorMenuActivity2.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel leaves the permission unrequested; the share item runs this
                            // method again the next time it is tapped.
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            //And finally ask for the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }

    /**
     * Saves the collage as a PNG file and opens the share chooser for it
     *
     * @return whether the file was written and the chooser opened
     */
    private boolean saveImageFromBitmap() {

        // The drawing cache is switched on only long enough for Bitmap.createBitmap to build the
        // snapshot from it, then turned off again.
        cc.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(cc.getDrawingCache());
        cc.setDrawingCacheEnabled(false);

        try {
            // A null result skips writing and ends in the "Unable to create file" toast below.
            Uri destUri = FilesUtils.getSavedOutputMediaFileUri();
            if (destUri != null) {

                OutputStream outstream = null;

                try {

                    outstream = new FileOutputStream(destUri.getPath());
                    // PNG is lossless, so the quality value 100 has no effect. A false return is
                    // turned into an IOException so it follows the same path as a stream error and
                    // clears destUri.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream)) {
                        throw new IOException("Cannot write " + destUri);
                    }
                } catch (IOException e) {
                    L.e("Cannot open file: " + e);
                    destUri = null;
                } catch (Exception e) {
                    L.e("Cannot open file: " + e);
                    destUri = null;
                } finally {
                    // The stream is flushed and closed whether or not the write succeeded. The
                    // bitmap is recycled only when a stream was opened, and a failing flush or
                    // close also clears destUri.
                    try {
                        L.v("Flush called");
                        if (outstream != null) {
                            outstream.flush();
                            outstream.close();
                            bitmap.recycle();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        destUri = null;
                    }
                }
            }

            if (destUri != null) {
                // The chooser opens only for a non-empty path. A write error above cleared destUri,
                // so the user is told instead.
                if (!destUri.getPath().isEmpty()) {
                    L.v("destUri.toString()-->" + destUri.toString());
                    L.v("destUri.getPath()-->" + destUri.getPath());
                    customShareChooser(destUri);
                    return true;
                } else {
                    L.v("destUri.toString() == NULL");
                    Toast.makeText(this, "Unable to create file", Toast.LENGTH_LONG).show();
                }
            } else {
                L.v("destUri == NULL");
                Toast.makeText(this, "Unable to create file", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false means no chooser was opened, and onOptionsItemSelected then skips the share count
        // and the "Collage Saved!" message.
        return false;
    }

    /**
     * Maps a zero-based layout index onto the 48 collage layouts: id 0 selects collage_1 and id 47
     * selects collage_48. Any other value, negatives included, reaches the default branch and
     * leaves the container's layout unchanged.
     */
    private void setCollage(int id) {
        switch (id + 1) { // index starts from 0
            case 1:
                cc.setCollageLayout(R.layout.collage_1);
                break;
            case 2:
                cc.setCollageLayout(R.layout.collage_2);
                break;
            case 3:
                cc.setCollageLayout(R.layout.collage_3);
                break;
            case 4:
                cc.setCollageLayout(R.layout.collage_4);
                break;
            case 5:
                cc.setCollageLayout(R.layout.collage_5);
                break;
            case 6:
                cc.setCollageLayout(R.layout.collage_6);
                break;
            case 7:
                cc.setCollageLayout(R.layout.collage_7);
                break;
            case 8:
                cc.setCollageLayout(R.layout.collage_8);
                break;
            case 9:
                cc.setCollageLayout(R.layout.collage_9);
                break;
            case 10:
                cc.setCollageLayout(R.layout.collage_10);
                break;
            case 11:
                cc.setCollageLayout(R.layout.collage_11);
                break;
            case 12:
                cc.setCollageLayout(R.layout.collage_12);
                break;
            case 13:
                cc.setCollageLayout(R.layout.collage_13);
                break;
            case 14:
                cc.setCollageLayout(R.layout.collage_14);
                break;
            case 15:
                cc.setCollageLayout(R.layout.collage_15);
                break;
            case 16:
                cc.setCollageLayout(R.layout.collage_16);
                break;
            case 17:
                cc.setCollageLayout(R.layout.collage_17);
                break;
            case 18:
                cc.setCollageLayout(R.layout.collage_18);
                break;
            case 19:
                cc.setCollageLayout(R.layout.collage_19);
                break;
            case 20:
                cc.setCollageLayout(R.layout.collage_20);
                break;
            case 21:
                cc.setCollageLayout(R.layout.collage_21);
                break;
            case 22:
                cc.setCollageLayout(R.layout.collage_22);
                break;
            case 23:
                cc.setCollageLayout(R.layout.collage_23);
                break;
            case 24:
                cc.setCollageLayout(R.layout.collage_24);
                break;
            case 25:
                cc.setCollageLayout(R.layout.collage_25);
                break;
            case 26:
                cc.setCollageLayout(R.layout.collage_26);
                break;
            case 27:
                cc.setCollageLayout(R.layout.collage_27);
                break;
            case 28:
                cc.setCollageLayout(R.layout.collage_28);
                break;
            case 29:
                cc.setCollageLayout(R.layout.collage_29);
                break;
            case 30:
                cc.setCollageLayout(R.layout.collage_30);
                break;
            case 31:
                cc.setCollageLayout(R.layout.collage_31);
                break;
            case 32:
                cc.setCollageLayout(R.layout.collage_32);
                break;
            case 33:
                cc.setCollageLayout(R.layout.collage_33);
                break;
            case 34:
                cc.setCollageLayout(R.layout.collage_34);
                break;
            case 35:
                cc.setCollageLayout(R.layout.collage_35);
                break;
            case 36:
                cc.setCollageLayout(R.layout.collage_36);
                break;
            case 37:
                cc.setCollageLayout(R.layout.collage_37);
                break;
            case 38:
                cc.setCollageLayout(R.layout.collage_38);
                break;
            case 39:
                cc.setCollageLayout(R.layout.collage_39);
                break;
            case 40:
                cc.setCollageLayout(R.layout.collage_40);
                break;
            case 41:
                cc.setCollageLayout(R.layout.collage_41);
                break;
            case 42:
                cc.setCollageLayout(R.layout.collage_42);
                break;
            case 43:
                cc.setCollageLayout(R.layout.collage_43);
                break;
            case 44:
                cc.setCollageLayout(R.layout.collage_44);
                break;
            case 45:
                cc.setCollageLayout(R.layout.collage_45);
                break;
            case 46:
                cc.setCollageLayout(R.layout.collage_46);
                break;
            case 47:
                cc.setCollageLayout(R.layout.collage_47);
                break;
            case 48:
                cc.setCollageLayout(R.layout.collage_48);
                break;
            default:
                L.i("Default Case");
                break;
        }
    }

    /**
     * Before saving, clears the focus of the view whose id is held in
     * CollageContainer.focusedViewIdGlobal, so the snapshot is taken with that view unfocused. The
     * value -77 skips this step, and an id that resolves to neither removable view type is only
     * logged.
     */
    private boolean shareCreatedCollage() {
        if (CollageContainer.focusedViewIdGlobal != -77) {
            View v = findViewById(CollageContainer.focusedViewIdGlobal);
            if (v instanceof RemovableImageView) {
                L.v("RemovableImageView remove cross");
                ((RemovableImageView) v).removeFocus();
            } else if (v instanceof RemovableTextView) {
                L.v("RemovableTextView remove cross");
                ((RemovableTextView) v).removeFocus();
            } else {
                L.v("something else");
            }
        }
        return saveImageFromBitmap();
    }

    /**
     * Shows the AdMob interstitial if one has loaded. The flag and the image mark are updated even
     * when no ad was ready, so the next eligible turn goes to AppLovin and the count restarts from
     * the current total.
     */
    private void showAdMobInter() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }

        CollageSelectorActivity.flagInterstial = true;
        CollageSelectorActivity.showAdForImage = CollageSelectorActivity.totalImagesAdded;
    }

    /**
     * Share counterpart of showAdMobInter: showAdForShare takes the current shareCount, so the
     * next share ad needs at least two more shares and a multiple of three.
     */
    private void showAdMobSharedAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        CollageSelectorActivity.flagInterstial = true;
        CollageSelectorActivity.showAdForShare = CollageSelectorActivity.shareCount;
    }

    /**
     * An image ad needs the total to exceed the last ad mark by at least two and to be a multiple
     * of five. Example: with showAdForImage 0 and totalImagesAdded 5, 5 > 1 and 5 % 5 == 0, so an
     * ad is tried; once the mark becomes 5, the next attempt comes at 10, since 10 > 6.
     */
    private void showAds() {
        if (CollageSelectorActivity.totalImagesAdded > (CollageSelectorActivity.showAdForImage + 1)
                && CollageSelectorActivity.totalImagesAdded % 5 == 0) {
            // Alternates between AppLovin and AdMob interstitials
            if (CollageSelectorActivity.flagInterstial) {
                showAppLovinAd();
            } else {
                showAdMobInter();
            }
        } else {
            L.v("ads skip adddsss");
        }
    }

    /**
     * flagInterstial and showAdForImage change only when an AppLovin ad is actually shown; if none
     * is ready the flag stays true, so AppLovin is tried again on the next eligible turn instead
     * of AdMob.
     */
    private void showAppLovinAd() {
        if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
            AppLovinInterstitialAd.show(this);
            CollageSelectorActivity.flagInterstial = false;
            CollageSelectorActivity.showAdForImage = CollageSelectorActivity.totalImagesAdded;
        } else {
            L.v("AppLovin No ad is available to display");
        }
    }

    /**
     * Share counterpart of showAppLovinAd: when an ad is shown, it hands the next turn to AdMob
     * and records shareCount as the new share mark.
     */
    private void showAppLovinShareAd() {
        L.v("aaa showAppLovinAd()");
        if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
            AppLovinInterstitialAd.show(this);
            CollageSelectorActivity.flagInterstial = false;
            CollageSelectorActivity.showAdForShare = CollageSelectorActivity.shareCount;
        } else {
            L.v("AppLovin No ad is available to display");
        }
    }

    /**
     * Called from onCreate only when ads are enabled; it makes the banner visible before
     * requesting an ad into it.
     */
    private void showBannerAd() {
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * A share ad needs shareCount to exceed showAdForShare by at least two and to be a multiple of
     * three. Example: with mark 0 and count 3, 3 > 1 and 3 % 3 == 0, so an ad is tried; with mark
     * 3, counts 4 and 5 fail the modulus and 6 passes, since 6 > 4.
     */
    private void showShareAd() {
        if (CollageSelectorActivity.shareCount > (CollageSelectorActivity.showAdForShare + 1)) {
            if (CollageSelectorActivity.shareCount % 3 == 0) {
                if (CollageSelectorActivity.flagInterstial) {
                    showAppLovinShareAd();
                } else {
                    showAdMobSharedAd();
                }
            }
        }
    }

    /**
     * Only RESULT_OK results are handled, so cancelled activities change nothing. Request 777
     * takes the Uri from the returned intent's data, while 888 and 999 ignore the intent and use
     * FilesUtils.mCurrentPhotoUri; each Uri goes to addImageToPlaceHolder, and a missing Uri shows
     * an error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 777:
                    if (intent != null && intent.getData() != null) {
                        L.e("PhotoUri--> G - " + Uri.encode(intent.getData().toString()));
                        cc.addImageToPlaceHolder(intent.getData());
                    } else {
                        Toast.makeText(this, "Error loading image, please try again.", Toast.LENGTH_LONG).show();
                    }

                    break;
                case 888:
                    if (FilesUtils.mCurrentPhotoUri != null) {
                        L.e("PhotoUri--> K - " + FilesUtils.mCurrentPhotoUri);
                        cc.addImageToPlaceHolder(FilesUtils.mCurrentPhotoUri);
                    } else {
                        Toast.makeText(this, "Error loading image, please try again.", Toast.LENGTH_LONG).show();
                    }

                    break;
                case 999:
                    if (FilesUtils.mCurrentPhotoUri != null) {
                        L.e("PhotoUri--> FB - " + FilesUtils.mCurrentPhotoUri);
                        cc.addImageToPlaceHolder(FilesUtils.mCurrentPhotoUri);
                    } else {
                        Toast.makeText(this, "Error loading image, please try again.", Toast.LENGTH_LONG).show();
                    }

                    break;

                // Result of the PurchaseActivity started from the shopping button with code 456;
                // the emoji path from the extras is turned into an emotion by
                // AssetsUtils.getEmotionFromPath and added to the container.
                case 456:
                    if (intent != null) {
                        String path = intent.getExtras()
                                .getString("selected_emoji_file_path");
                        cc.addEmotion(AssetsUtils.getEmotionFromPath(mContext, path));
                        if (!isShowAddSmilyMsg)
                            showAlertDialogAddSmily();
                    }
                    break;

                case 1:
                    L.v("AVIARY_ACTIVITY_REQUEST_CODE");
                    if (intent != null && intent.getData() != null) {
                        L.e("PhotoUri--> Avi - " + FilesUtils.mCurrentPhotoUri);
                        cc.addImageToPlaceHolder(FilesUtils.mCurrentPhotoUri);
                    } else {
                        Toast.makeText(this, "Error loading image, please try again.", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

    }

    /**
     * Back/Down navigation
     */
    @Override
    public void onBackPressed() {
        L.v("onBackPressed() called");
        // Back closes one open panel per press, the frame selector before the theme selector; only
        // when both are hidden does it reach the leave confirmation.
        if (frameSelector.getVisibility() == View.VISIBLE) {
            frameSelector.setVisibility(View.GONE);
        } else if (themeSelector.getVisibility() == View.VISIBLE) {
            themeSelector.setVisibility(View.GONE);
        } else {
            showLeaveAlertDialog();
        }
    }

    /**
     * The collage icon leads to the same leave confirmation as Back. The shopping icon starts
     * PurchaseActivity for the 456 result handled in onActivityResult, and the frame and theme
     * icons only make their panels visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCollage:
                showLeaveAlertDialog();
                break;
            case R.id.ivAddText:
                addUserTextDialog(this, cc);
                break;
            case R.id.shopping:
                Intent intent = new Intent(mContext,
                        PurchaseActivity.class);
                startActivityForResult(intent, 456);
                break;
            case R.id.frame:
                frameSelector.setVisibility(View.VISIBLE);
                break;
            case R.id.theme:
                themeSelector.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_menu2);

        mContext = this;
        mAdView = findViewById(R.id.adView);

        // The interstitial is requested on every onCreate, whatever the ads setting; the callback
        // fills or clears mInterstitialAd, which the AdMob show methods read later.
        AdRequest adRequestInter = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.inter_ad_unit_id), adRequestInter,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("interstial", "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("interstial", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

        // The banner and the AppLovin SDK start only when CollageSelectorActivity.isShowAds is
        // set; otherwise the banner is set to GONE so it takes no layout space.
        if (CollageSelectorActivity.isShowAds) {
            L.v("mAdView.getHeight()-->" + mAdView.getHeight());
            showBannerAd();
            intializeAds();
        } else {
            mAdView.setVisibility(View.GONE);
            L.v("ELSE Don't show ads");
        }

        // cc starts null on each new instance, so this block runs in onCreate. The resize and
        // layout choice are posted so they run after the container has been attached and laid out;
        // a missing "collageID" extra reads as 0, which selects collage_1.
        if (cc == null) {
            L.v("CC NULL");
            cc = findViewById(R.id.collage_container);
            cc.post(new Runnable() {
                @Override
                public void run() {
                    cc.reSize();
                    setCollage(getIntent().getIntExtra("collageID", 0));
                }
            });
        }

        findViewById(R.id.ivCollage).setOnClickListener(this);
        findViewById(R.id.ivAddText).setOnClickListener(this);
        findViewById(R.id.shopping).setOnClickListener(this);

        // Both selector panels receive the container here, after cc has been found above; the
        // collage layout itself is applied later by the posted runnable.
        frameSelector = findViewById(R.id.frame_selector);
        frameSelector.setFrames(cc);

        findViewById(R.id.frame).setOnClickListener(this);

        themeSelector = findViewById(R.id.theme_selector);
        themeSelector.setCollage(cc);

        findViewById(R.id.theme).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.editor_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        L.v("onDestroy() isClearedData-->" + isClearedData);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case R.id.action_share:
                // When access is missing the share is not retried after the grant; the user has to
                // tap share again.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    L.v("totalSetImages-->" + CollageContainer.totalSetImages + ">= totalImageView-->" + CollageContainer.totlaImageView);
                    // Example: a layout with four image views and three images set gives 3 >= 4
                    // false, so the user is asked to fill every section instead.
                    if (CollageContainer.totalSetImages >= CollageContainer.totlaImageView) {
                        // Counted after the chooser starts, so showShareAd sees the new total on
                        // the next resume. Neither happens for a collage that could not be written.
                        if (shareCreatedCollage()) {
                            CollageSelectorActivity.shareCount++;
                            DialogUtils.showAlertDialog(mContext, "Gallery", "Collage Saved!");
                        }
                    } else {
                        DialogUtils.showAlertDialog(mContext, "Info", "Please add images in all sections.");
                    }
                } else {
                    //Ensure that you have the permission
                    requestStoragePermission();
                }
                return true;

            case R.id.action_info:
                startActivity(new Intent(this, InfoActivity.class));
                return true;
            case R.id.action_more:
                // Opens the developer's store page in whatever app handles ACTION_VIEW for that
                // address.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(marketIntent);
                return true;
            case R.id.action_app_ad:
                startActivity(new Intent(this, AppAdActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty grantResults, which the system returns when the request is interrupted, is treated
     * as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //Displaying a toast
                Toast.makeText(this, "Saving Photos Permission GRANTED", Toast.LENGTH_SHORT).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Saving Photos Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.v("onRestoreInstanceState called");
    }

    /**
     * Runs on first start and each time the user returns, for example after the share chooser or a
     * result-returning activity, so the ad checks see counters that changed while away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CollageSelectorActivity.isShowAds) {
            showAds();
            showShareAd();
        } else {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
                L.v("ELSE Don't show ads");
            }
        }
    }

    /**
     * Only the superclass state is saved; the collage counters live in static fields and are not
     * written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.

        super.onSaveInstanceState(outState);
    }

    /**
     * The Flurry session opened here is closed in onStop; mContext is already set because onCreate
     * runs before onStart.
     */
    @Override
    protected void onStart() {
        FlurryAgent.onStartSession(mContext);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(mContext);
        super.onStop();
    }

    /**
     * Shows the info dialog unless the stored "skipMessage" value is exactly "checked"; a missing
     * key reads as "NOT checked", so the dialog appears on first use.
     */
    public void showAlertDialogAddSmily() {
        SharedPreferences settings = mContext.getSharedPreferences(
                "com.melverix.dialog_prefs", Context.MODE_PRIVATE);
        String skipMessage = settings.getString("skipMessage", "NOT checked");
        if (!skipMessage.equals("checked")) {
            alertDialogAddSmily();
        }
    }

    /**
     * Asks for confirmation only when at least one image is set and leaves at once otherwise.
     * "Keep Editing" is the positive button and only closes the dialog; the negative "Leave
     * Editor" button calls backPressed.
     */
    public void showLeaveAlertDialog() {
        if (CollageContainer.totalSetImages > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Warning");
            builder.setMessage("Are you sure you want to close the editor?");

            builder.setPositiveButton("Keep Editing", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("Leave Editor", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    backPressed();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            backPressed();
        }
    }

}
