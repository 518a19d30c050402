/*
 * A movable image sticker: a horizontal row holding the image and a close button, centred in a
 * RelativeLayout parent and handled by a MultiTouchListener. A touch passing through it calls
 * CollageContainer.resetViews with its own id, so its close button shows while the buttons of all
 * other stickers hide. Tapping the close button removes the sticker from its parent.
 */
package com.melverix.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melverix.R;
import com.melverix.multitouch.MultiTouchListener;

public class RemovableImageView extends LinearLayout
{
	ImageView	iv;
	ImageView	remove;

	public RemovableImageView(Context context)
	{
		this(context, null);
	}

	public RemovableImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RemovableImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		setOnTouchListener(new MultiTouchListener());

		RelativeLayout.LayoutParams lp_full = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_full.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(lp_full);
		setOrientation(LinearLayout.HORIZONTAL);

		// The same params object goes to both children, so the 20 px left margin set below applies
		// to the image as well as to the close button.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		iv = new ImageView(getContext());
		iv.setLayoutParams(lp);
		addView(iv);

		remove = new ImageView(getContext());
		remove.setImageResource(R.drawable.btn_close);
		lp.setMargins(20, 0, 0, 0);
		remove.setLayoutParams(lp);
		addView(remove);

		remove.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Assumes the parent is a RelativeLayout, as the extras_container of
				// CollageContainer is.
				RelativeLayout parent = (RelativeLayout) getParent();
				parent.removeView(RemovableImageView.this);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// This view's id is needed for the match, and CollageContainer sets it before adding the
		// sticker. The super result is returned, so the touch still reaches the children.
		CollageContainer.resetViews(null, getId());
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * INVISIBLE keeps the button's space, so hiding it does not shift or resize the sticker.
	 */
	public void removeFocus()
	{
		remove.setClickable(false);
		remove.setVisibility(View.INVISIBLE);
	}

	public void setFocus()
	{
		remove.setClickable(true);
		remove.setVisibility(View.VISIBLE);
	}

	public void setImage(Bitmap bitmap)
	{
		iv.setImageBitmap(bitmap);

	}
}
