/*
 * Stand-in for the second ad network's interstitial, which can't be had here: an ad is ready once
 * the SDK was started, and showing it opens a plain placeholder with the word "Ad".
 */
package com.applovin.adview;

import android.app.AlertDialog;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static boolean isAdReadyToDisplay(Context context) {
        return AppLovinSdk.isInitialized();
    }

    public static void show(Context context) {
        new AlertDialog.Builder(context).setMessage("Ad").show();
    }
}
