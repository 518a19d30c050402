/*
 * A panel that lists frame thumbnails from the app's assets in a TwoWayView and applies a tapped
 * frame as the border of a CollageContainer. The panel inflates its own layout at construction and
 * hides itself when its close view is tapped. setFrames must be called to fill the list and bind
 * it to a container.
 */
package com.melverix.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.melverix.R;
import com.melverix.adapters.ImageListAdapter;
import com.melverix.helpers.AssetsUtils;
import com.melverix.vo.ImageUri;

import org.lucasr.twowayview.TwoWayView;

import java.util.ArrayList;

public class FrameSelector extends RelativeLayout
{
	public FrameSelector(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public FrameSelector(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.frame_selector, this);
		init();
	}

	private void init()
	{
		View close_frame = findViewById(R.id.close_frame);
		close_frame.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setVisibility(View.GONE);
			}
		});
	}

	public void setFrames(final CollageContainer cc)
	{
		final ArrayList< ImageUri > items = new ArrayList< ImageUri >();
		// The bound is inclusive, giving 31 items, Frame-0 through Frame-30.
		for (int i = 0; i <= 30; i++)
		{
			ImageUri item = new ImageUri();
			item.thumbPath = "Frame/thumb/Frame-" + i + ".png";
			item.originalPath = "Frame/original/Frame-" + i + ".png";
			items.add(item);
		}

		ImageListAdapter adapter = new ImageListAdapter(getContext(), items);
		TwoWayView view = findViewById(R.id.list);
		view.setAdapter(adapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
			{
				// Each tap decodes the full-size asset on the calling thread and hands it to
				// setBorder, which replaces the bitmap of the single border overlay.
				Bitmap bm = AssetsUtils.getBitmapFromAsset(getContext(), items.get(position).originalPath);
				cc.setBorder(bm);
			}
		});
	}
}
