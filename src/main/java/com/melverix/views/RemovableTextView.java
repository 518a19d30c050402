/*
 * A movable text sticker: a row holding the text and a close button, centred in a RelativeLayout
 * parent and handled by a MultiTouchListener. A touch passing through it calls
 * CollageContainer.resetViews with its own id, showing only its own close button among all
 * stickers. The close button removes the sticker from its parent.
 */
package com.melverix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverix.R;
import com.melverix.multitouch.MultiTouchListener;

public class RemovableTextView extends LinearLayout
{
	TextView	tv;
	ImageView	remove;

	public RemovableTextView(Context context)
	{
		this(context, null);
	}

	public RemovableTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RemovableTextView(Context context, AttributeSet attrs, int defStyle)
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

		// The same params object goes to both children, so the 20 px left margin set below also
		// applies to the text.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		tv = new TextView(getContext());
		tv.setLayoutParams(lp);
		// TextView.setTextSize without a unit takes scaled pixels, so 30 follows the user's font
		// scale.
		tv.setTextSize(30);
		addView(tv);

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
				parent.removeView(RemovableTextView.this);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Refocusing relies on the id CollageContainer gave this view. The super result is
		// returned, so the touch is not intercepted.
		CollageContainer.resetViews(null, getId());
		return super.onInterceptTouchEvent(ev);
	}

	public void setText(String text)
	{
		tv.setText(text);
		// New text can change the sticker's size, so a layout pass is requested as well as a
		// redraw.
		requestLayout();
		invalidate();
	}

	public void removeFocus()
	{
		remove.setClickable(false);
		// INVISIBLE keeps the button's space, so the text does not shift when focus moves.
		remove.setVisibility(View.INVISIBLE);
	}

	public void setFocus()
	{
		remove.setClickable(true);
		remove.setVisibility(View.VISIBLE);
	}

}
