/*
 * Lets the user restyle a CollageContainer's background, either with a solid color from a color
 * picker or with one of eight asset textures chosen from a list. The constructor inflates the
 * layout and init wires the listeners. setCollage must be called before the user picks a color or
 * texture. The panel hides itself when its close control is clicked and keeps touches from falling
 * through.
 */
package com.melverix.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.melverix.R;
import com.melverix.adapters.ImageListAdapter;
import com.melverix.helpers.AssetsUtils;
import com.melverix.vo.ImageUri;

import org.lucasr.twowayview.TwoWayView;

import java.util.ArrayList;

public class ThemeSelector extends RelativeLayout {
    CollageContainer cc;

    public ThemeSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the views that init looks up exist before init runs.
        LayoutInflater.from(context).inflate(R.layout.theme_selector,this);

        init();
    }

    private void init(){
        findViewById(R.id.close_frame).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });

        ColorPicker colorPicker= findViewById(R.id.picker);
        colorPicker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                cc.setBackgroundColor(color);
            }
        });

        final ArrayList<ImageUri> items=new ArrayList<ImageUri>();
        // Builds entries 1 to 8; for example, for i = 3 the thumbnail is Texture/thumb/t_3.jpg and
        // the full image is Texture/original/t_b3.jpg.
        for (int i = 1; i <= 8; i++) {
            ImageUri e = new ImageUri();
            e.thumbPath = "Texture/thumb/t_"+i+".jpg";
            e.originalPath = "Texture/original/t_b"+i+".jpg";
            items.add(e);
        }

        ImageListAdapter adapter=new ImageListAdapter(getContext(),items);
        TwoWayView list= findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the full-size asset rather than the thumbnail the list shows; position
                // indexes the same items list the adapter was built from.
                BitmapDrawable dr= new BitmapDrawable(getResources(), AssetsUtils.getBitmapFromAsset(getContext(),items.get(position).originalPath));
                cc.setBackground(dr);
            }
        });
    }

    // Consume all touches so they do not reach views underneath
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    public void setCollage(CollageContainer collageContainer) {
        this.cc=collageContainer;
    }
}
