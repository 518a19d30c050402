/*
 * An ImageView that carries a flag for whether a photo has been placed in it. The flag changes
 * only through setHasImage, never when a drawable is set, so callers must keep it in step. Only
 * the XML-inflation constructor exists.
 */
package com.melverix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A photo slot of a collage layout; it knows whether a photo was put in it.
 */
public class TouchImageView extends ImageView
{
	private boolean hasImage = false;

	public TouchImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean hasImage()
	{
		return hasImage;
	}

	public void setHasImage(boolean hasImage)
	{
		this.hasImage = hasImage;
	}

	public void setCanClick(boolean canClick)
	{
		setClickable(canClick);
	}
}
