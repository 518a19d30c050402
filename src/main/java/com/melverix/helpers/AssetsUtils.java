/*
 * Reads images bundled in the assets. Both methods take a path relative to the assets root and
 * return null instead of throwing.
 */
package com.melverix.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * Decodes an image in assets, e.g. "Frame/original/Frame-0.png"; null when it can't be read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        // try-with-resources closes the stream once decoding ends, whether it succeeded or failed.
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream also returns null for a file that isn't a decodable image, so callers
            // see null in that case too.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            L.e("Cannot open asset " + path + ": " + e);
            return null;
        }
    }

    /**
     * The sticker for a path that EmojiSelectorActivity returns, e.g. "emotions/blue/blue_2.png".
     */
    public static Bitmap getEmotionFromPath(Context context, String path) {
        return getBitmapFromAsset(context, path);
    }
}
