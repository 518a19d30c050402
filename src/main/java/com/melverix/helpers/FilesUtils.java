/*
 * Hands out file Uris for two kinds of picture: camera shots in the app's own external Pictures
 * folder, and finished collages in a public Pictures subfolder. The camera Uri is also kept in a
 * static field so the screen that later receives the camera result can find the file. clearFiles
 * empties that folder and forgets the Uri.
 */
package com.melverix.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FilesUtils {

    /**
     * The file that the camera was last asked to write its picture to.
     */
    public static Uri mCurrentPhotoUri;

    private static File getCameraDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public static Uri getOutputMediaFileUri(Context context) {
        try {
            // createTempFile makes an empty file with a unique name, "IMG_" plus generated digits
            // plus ".jpg", so repeated shots never overwrite each other.
            File file = File.createTempFile("IMG_", ".jpg", getCameraDir(context));
            mCurrentPhotoUri = Uri.fromFile(file);
        } catch (IOException e) {
            L.e("Cannot create camera file: " + e);
            // The field is cleared on failure too, so an earlier Uri is never handed out again by
            // mistake.
            mCurrentPhotoUri = null;
        }
        return mCurrentPhotoUri;
    }

    /**
     * A new PNG in the app's folder of the device's Pictures directory; null when the folder
     * can't be made.
     */
    public static Uri getSavedOutputMediaFileUri() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoCollage");
        // mkdirs runs only when the folder is missing. If the path exists but isn't a directory,
        // mkdirs fails and null is returned.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            L.e("Cannot create " + dir);
            return null;
        }
        return Uri.fromFile(new File(dir, "Collage_" + System.currentTimeMillis() + ".png"));
    }

    /**
     * Deletes the camera pictures made so far.
     */
    public static void clearFiles(Context context) {
        // listFiles gives null when the folder can't be listed, and that case is skipped. Every
        // file in the folder is deleted, not only those made by getOutputMediaFileUri.
        File[] files = getCameraDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        mCurrentPhotoUri = null;
    }
}
