/*
 * An ImageView that draws a white rectangle outline over its image, inset 8 px from its edges.
 */
package com.melverix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CollageView extends ImageView {
	private Paint mBorderPaint;
	private float BORDER_SIZE = 8f;

	public CollageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initBorderPaint();
	}

	private void initBorderPaint() {

		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStrokeWidth(BORDER_SIZE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The stroke is centred on the rectangle, so with an 8 px inset and an 8 px width it
		// covers 4 to 12 px in from each edge; in a 200 px view that is 4 to 12 and 188 to 196.
		canvas.drawRect(BORDER_SIZE, BORDER_SIZE, getWidth() - BORDER_SIZE, getHeight() - BORDER_SIZE, mBorderPaint);

	}
}
