/*
 * Wraps android.util.Log with a fixed tag so all of the app's output can be filtered by it. Only
 * the verbose, error and info levels are offered.
 */
package com.melverix.helpers;

import android.util.Log;

/**
 * Logs every message under one tag.
 */
public class L {
    private static final String TAG = "melverix";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
