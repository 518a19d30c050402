/*
 * Backs a grid or list with one ImageView per ImageUri and decodes each thumbnail from the app's
 * assets every time a cell is bound. ImageListAdapter reuses it unchanged.
 */
package com.melverix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melverix.helpers.AssetsUtils;
import com.melverix.vo.ImageUri;

import java.util.List;

/**
 * Shows the asset image at each item's thumbPath, in list order.
 */
public class CollageListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageUri> mItems;

    public CollageListAdapter(Context context, List<ImageUri> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is always one this adapter made, so the cast holds. The cell is rebound
        // below rather than rebuilt.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
        }
        // A thumbnail that can't be read yields null, which leaves the cell empty instead of
        // showing the previous item's picture.
        imageView.setImageBitmap(AssetsUtils.getBitmapFromAsset(mContext, mItems.get(position).thumbPath));
        return imageView;
    }
}
