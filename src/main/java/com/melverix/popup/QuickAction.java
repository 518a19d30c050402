/*
 * Builds its popup eagerly: the constructor creates a LinearLayout track and a PopupWindow around
 * it, and each addActionItem appends a TextView to that track. Items are numbered in the order
 * they are added, and a tap passes that index and the item's id to the listener. The listener can
 * be set before or after items are added, because each tap reads the field at that moment.
 */
package com.melverix.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of action items shown by an anchor view; it closes once an item is tapped.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private Context mContext;
    private PopupWindow mWindow;
    /**
     * Holds one view per ActionItem, in the same order as actionItems.
     */
    private LinearLayout mTrack;
    private List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private OnActionItemClickListener mItemClickListener;
    private int mAnimStyle;

    /**
     * @param orientation LinearLayout.HORIZONTAL or LinearLayout.VERTICAL
     */
    public QuickAction(Context context, int orientation) {
        mContext = context;
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(orientation);
        mTrack.setBackgroundColor(0xEE333333);
        // Passing true makes the popup focusable, so it receives key events such as back, which
        // closes it.
        mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // PopupWindow needs a background drawable for outside taps to dismiss it on older platform
        // levels. Colour 0 is fully transparent, so only the track's own colour shows.
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem action) {
        actionItems.add(action);
        // The index is fixed when the item is added. For example, the third item added reports pos
        // 2, matching getActionItem(2).
        final int pos = actionItems.size() - 1;
        final int actionId = action.getActionId();

        TextView item = new TextView(mContext);
        item.setText(action.getTitle());
        item.setTextColor(0xFFFFFFFF);
        // The icon sits above the label, and a null icon leaves the label on its own.
        item.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(), null, null);
        // Padding is in pixels, so its size on screen varies with display density.
        item.setPadding(24, 12, 24, 12);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
                }
                // The window closes after the listener runs, whether or not a listener is set.
                mWindow.dismiss();
            }
        });
        mTrack.addView(item);
    }

    public ActionItem getActionItem(int index) {
        // Throws IndexOutOfBoundsException for an index that hasn't been added.
        return actionItems.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Takes effect at the next show; 0 keeps the platform's default animation.
     */
    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    public void show(View anchor) {
        mWindow.setAnimationStyle(mAnimStyle == 0 ? -1 : android.R.style.Animation_Dialog);
        // showAsDropDown places the popup below the anchor, or above it when there isn't room
        // below.
        mWindow.showAsDropDown(anchor);
    }
}
