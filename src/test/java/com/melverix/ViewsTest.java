/*
 * Checks three custom views directly: the autofit grid's column count, the border CollageView
 * draws, and how CollageContainer fills its collage mask with a texture. Native graphics mode
 * makes drawing produce real pixels, so the tests read colors back with getPixel.
 */
package com.melverix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.melverix.views.AutofitRecyclerView;
import com.melverix.views.CollageContainer;
import com.melverix.views.CollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    /**
     * A bare Activity serves only as the context; JUnit makes a new test instance, and so a new
     * activity, for every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void autofitGridFitsAsManyColumnsAsColumnWidthAllows() {
        AutofitRecyclerView view = new AutofitRecyclerView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.columnWidth, "100px").build());
        // With columns of 100px, a width of 350 gives 350 / 100 = 3 columns, and a width of 60 is
        // expected to give 1 rather than 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(3, ((GridLayoutManager) view.getLayoutManager()).getSpanCount());
        view.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(1, ((GridLayoutManager) view.getLayoutManager()).getSpanCount());
    }

    @Test
    public void collageViewDrawsWhiteBorder() {
        CollageView view = new CollageView(activity, null, 0);
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // At 100 by 100, the test expects white at x 8 and y 91 but not at x 2 or the centre,
        // which describes an inset band with a clear middle.
        assertEquals(Color.WHITE, bitmap.getPixel(8, 50));
        assertEquals(Color.WHITE, bitmap.getPixel(50, 91));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(2, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 50));
    }

    @Test
    public void textureIsCutToCollageMask() {
        CollageContainer cc = new CollageContainer(activity, null);
        Bitmap mask = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The mask is opaque black in columns 0 to 4 and transparent elsewhere.
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 10; y++) {
                mask.setPixel(x, y, Color.BLACK);
            }
        }
        cc.setCollage(mask);
        Bitmap texture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        texture.eraseColor(Color.RED);
        cc.setTexture(texture);

        ImageView collage = null;
        // The last ImageView child is taken as the one showing the collage.
        for (int i = 0; i < cc.getChildCount(); i++) {
            if (cc.getChildAt(i) instanceof ImageView) {
                collage = (ImageView) cc.getChildAt(i);
            }
        }
        Bitmap shown = ((BitmapDrawable) collage.getDrawable()).getBitmap();
        // Red at (2, 5) and clear at (8, 5) mean the red texture fills only the mask's opaque
        // half; a null texture puts the same mask object back.
        assertEquals(Color.RED, shown.getPixel(2, 5));
        assertEquals(Color.TRANSPARENT, shown.getPixel(8, 5));

        cc.setTexture(null);
        assertEquals(mask, ((BitmapDrawable) collage.getDrawable()).getBitmap());
    }
}
