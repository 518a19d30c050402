/*
 * A RecyclerView that lays its items out in a grid whose column count follows its measured width.
 * The column width is read from the android:columnWidth XML attribute at construction, and each
 * measure pass divides the measured width by it to reset the span count of its GridLayoutManager.
 */
package com.melverix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Automatically fit amount of columns, based on view width
 */
public class AutofitRecyclerView extends RecyclerView {
    private GridLayoutManager manager;
    /**
     * Column width in pixels; public, so code can change it. At zero or below, onMeasure leaves
     * the span count as it is, starting at 1.
     */
    public int columnWidth = -1;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = { android.R.attr.columnWidth };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            columnWidth = array.getDimensionPixelSize( 0, -1 );
            array.recycle();
        }

        manager = new GridLayoutManager( getContext(), 1 );
        setLayoutManager( manager );
    }

    @Override
    protected void onMeasure( int widthSpec, int heightSpec ) {
        super.onMeasure( widthSpec, heightSpec );
        if ( columnWidth > 0 ) {
            // Integer division rounds down and is floored at one: 1000 px wide with 300 px columns
            // gives 3 spans, and 200 px wide gives 1.
            int spanCount = Math.max( 1, getMeasuredWidth() / columnWidth );
            manager.setSpanCount( spanCount );
        }
    }
}
