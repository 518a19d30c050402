/*
 * Adds nothing to CollageListAdapter except requiring an ArrayList. Frame and texture panels
 * therefore bind asset thumbnails exactly as the collage grid does.
 */
package com.melverix.adapters;

import android.content.Context;

import com.melverix.vo.ImageUri;

import java.util.ArrayList;

/**
 * The frame and texture lists: thumbnails like the collage grid's.
 */
public class ImageListAdapter extends CollageListAdapter {

    public ImageListAdapter(Context context, ArrayList<ImageUri> items) {
        super(context, items);
    }
}
