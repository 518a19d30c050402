/*
 * Presents the collage templates as a thumbnail grid and opens EditorMenuActivity2 for the tapped
 * one, passing its zero-based index as the "collageID" extra. The number of templates comes from
 * the line count of an asset list file, and each thumbnail path is built from its position. Camera
 * and storage permissions are requested at startup and checked again on every tap, so a tap does
 * nothing until both are granted. The static isShowAds flag decides whether the banner ad is
 * loaded or hidden. onCreate reads it from preferences, and PurchaseActivity clears it after an
 * ads purchase. Each start also opens an analytics session and may show a cookie notice.
 */
package com.melverix;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melverix.adapters.CollageListAdapter;
import com.melverix.helpers.L;
import com.melverix.vo.ImageUri;
import com.splunk.mint.Mint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollageSelectorActivity extends AppCompatActivity {

    private AdView mAdView;
    /**
     * Shared across activities. onCreate reloads it from the "com.melverix.showads" preferences,
     * which give true when nothing was written. PurchaseActivity sets it to false, together with
     * that preference, once the ads item is bought.
     */
    public static boolean isShowAds = true;
    public static int totalImagesAdded = 0;
    public static int shareCount = 0;
    public static int showAdForImage = 1;
    public static int showAdForShare = 1;
    public static boolean flagInterstial = false;

    private Context mContext;
    private CollageListAdapter adapter;
    /**
     * Kept so that showEuMessage, which runs on every onStart, can tell whether the notice is
     * already on screen.
     */
    private AlertDialog euDialog;

    /**
     * Returns true only when both permissions are already granted. Otherwise it asks for just the
     * missing ones under request code 999 and returns false at once, before the user answers.
     * Callers must treat false as "not yet", because the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int CameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int WriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (CameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (WriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 999);
            return false;
        }
        return true;
    }

    /**
     * Only the number of lines in the list file matters; their text is never used. For example, a
     * three-line file yields thumbnails tCollage-1.jpg to tCollage-3.jpg with n set to 0, 1 and 2,
     * and n is what a tap sends to the editor. If the file cannot be read, a toast is shown and
     * the list holds only the lines read before the failure, possibly none.
     */
    private List<ImageUri> getimages() {
        List<ImageUri> images = new ArrayList<ImageUri>();
        List<String> files = new ArrayList<String>();
        BufferedReader reader = null;
        InputStreamReader inputReader = null;
        InputStream inputStream = null;
        try
        {


            //Read the template name in this text file.
            inputStream = this.getAssets().open("Collage/collages.txt");
            inputReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputReader);
            String str;
            while ((str = reader.readLine()) != null)
            {
                files.add(str);
            }
        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Problem!", Toast.LENGTH_SHORT).show();
        }finally {
            // Each stream is closed in its own try, so a failure closing one does not skip the
            // others; errors while closing are dropped.
            try {
                if(reader!=null)
                { reader.close(); }
            } catch (IOException e) {
            }
            try {
                if(inputReader!=null)
                { inputReader.close(); }
            } catch (IOException e) {
            }
            try {
                if(inputStream!=null)
                { inputStream.close(); }
            } catch (IOException e) {
            }
        }
        //set the thumbnail paths, one per line of the file.
        for (int i = 1; i <= files.size(); i++) {
            ImageUri imgUri = new ImageUri();
            imgUri.thumbPath = "Collage/thumb/tCollage-" + (i) + ".jpg";
            imgUri.n = i - 1;
            images.add(imgUri);
        }
        return images;
    }

    /**
     * Makes the banner visible and requests an ad. The listener then hides the view if loading
     * fails and shows it again when an ad arrives.
     */
    private void showBannerAds() {
        L.v("showAds()");
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * One listener serves both buttons, so it must tell them apart by the which argument it
     * receives.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", okListener);
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_selector);

        // The result is ignored here because startup only triggers the request; taps on the grid
        // check again before opening the editor.
        checkAndRequestPermissions();

        // onStart and onStop pass mContext to the analytics session, which works because onCreate
        // always runs before onStart.
        mContext = this;

        Mint.initAndStartSession(this, getString(R.string.bugsense_id));

        isShowAds = getSharedPreferences("com.melverix.showads", Context.MODE_PRIVATE)
                .getBoolean("is_show_ads", true);

        mAdView = findViewById(R.id.adView);
        if (isShowAds) {
            showBannerAds();
        } else {
            L.v("FALSE Don't show ads");
        }

        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(adapter = new CollageListAdapter(this,getimages()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // When a permission is missing, this call asks for it again and the tap is
                // dropped, so the user must tap again after granting.
                if(checkAndRequestPermissions()) {
                    Intent intent = new Intent(CollageSelectorActivity.this, EditorMenuActivity2.class);
                    intent.putExtra("collageID", ((ImageUri) adapter.getItem(position)).n);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 999) {
            // The map starts with both permissions marked granted, so a permission that was
            // already granted, and therefore not part of this request, still counts as granted.
            // Only results actually returned overwrite those entries. An empty grantResults, which
            // the platform reports when the request is interrupted, changes nothing.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            // Initial
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            if(grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if ((perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    // If the platform still allows a rationale for either permission, the request
                    // is simply repeated. Otherwise the platform will not prompt again, so a
                    // dialog offers to open this app's settings page instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        checkAndRequestPermissions();
                    } else {
                        showDialogOK("Camera and write storage permissions are required for this photo app in order to function normally!",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                                startActivity(intent);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isShowAds may have been cleared while this screen was in the background, so the banner
        // loaded in onCreate is hidden on each resume; nothing here turns it back on.
        if (!isShowAds) {
            L.v("FALSE Don't show ads");
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onStart() {
        // Because showEuMessage is called from onStart, the notice returns each time the screen
        // becomes visible again until one of its buttons stores the flag.
        FlurryAgent.onStartSession(mContext);
        showEuMessage();
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(mContext);
        super.onStop();
    }

    /**
     * "See Details" opens CookieDetailsActivity and clears the flag in the same click, while
     * "Close Message" only clears it. Both write with apply, so the change is saved in the
     * background.
     */
    private void showEuMessage() {
        final SharedPreferences settings = this.getSharedPreferences("com.melverix.gogole.localPreferences", Context.MODE_PRIVATE);
        // Shown on each start until a button is pressed, but once while it is open.
        if (settings.getBoolean("isFirstRun", true) && (euDialog == null || !euDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Cookie Policy");
            builder.setMessage("We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.");
            builder.setPositiveButton("See Details", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    startActivity(new Intent(CollageSelectorActivity.this,CookieDetailsActivity.class));
                    settings.edit().putBoolean("isFirstRun", false).apply();
                }
            });
            builder.setNeutralButton("Close Message", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialoginterface, int i) {
                    settings.edit().putBoolean("isFirstRun", false).apply();
                }
            });
            // builder.show() both creates and displays the dialog, and the returned reference is
            // what the isShowing check above relies on.
            euDialog = builder.show();
        }
    }
}
