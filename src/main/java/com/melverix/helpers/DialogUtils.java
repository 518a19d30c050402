/*
 * Shows a one-button alert. The OK button has no listener because an AlertDialog button dismisses
 * its dialog on its own.
 */
package com.melverix.helpers;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    public static void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
