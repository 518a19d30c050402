/*
 * Moves, scales and turns whichever view it is attached to by changing the view's translation,
 * scale and rotation properties, never its layout. Each stage of a gesture stores the last finger
 * position, span or angle. Each move then applies only the change since that value, so the steps
 * add up. All points pass through the view's own matrix first, so the changes are measured in the
 * parent's frame even after the view has moved or turned.
 */
package com.melverix.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers scale it (pinch) and rotate it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Last point of the dragging finger in the parent's coordinates; null until it is known.
     */
    private float[] mLastPoint;
    /**
     * Distance in parent pixels between the first two fingers at the last event; it is set when
     * the second finger goes down.
     */
    private float mLastSpan;
    /**
     * Direction in degrees from finger 0 to finger 1 at the last event.
     */
    private float mLastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastPoint = toParent(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger sets the pinch baseline. Without this, the first move would
                // scale by its ratio to an old span.
                mLastSpan = span(view, event);
                mLastAngle = angle(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left may not be pointer 0, so the drag starts again at the next move.
                mLastPoint = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger drags. Two or more fingers pinch and turn, using only the first two
                // pointers.
                if (event.getPointerCount() == 1) {
                    float[] point = toParent(view, event, 0);
                    // The first move after a reset only records where the finger is.
                    if (mLastPoint != null) {
                        // Example: a finger going from (10,10) to (40,30) on an unmoved view adds
                        // 30 to translationX and 20 to translationY.
                        view.setTranslationX(view.getTranslationX() + point[0] - mLastPoint[0]);
                        view.setTranslationY(view.getTranslationY() + point[1] - mLastPoint[1]);
                    }
                    mLastPoint = point;
                } else {
                    float span = span(view, event);
                    float angle = angle(view, event);
                    // Skipped when the fingers went down on one spot, which would divide by zero;
                    // the new span still becomes the baseline below.
                    if (mLastSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / mLastSpan);
                        view.setScaleY(view.getScaleY() * span / mLastSpan);
                    }
                    // Example: fingers at (10,10) and (20,10) moving to (10,10) and (10,30) give
                    // span 10 then 20 and angle 0 then 90, so the scale doubles and the rotation
                    // grows by 90. Crossing ±180 makes the difference jump by 360, which draws the
                    // same.
                    view.setRotation(view.getRotation() + angle - mLastAngle);
                    mLastSpan = span;
                    mLastAngle = angle;
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the rest of
        // the gesture.
        return true;
    }

    /**
     * The parent's coordinates stay put while the view moves, scales and turns under the fingers.
     */
    private static float[] toParent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        // getMatrix holds the view's translation, scale and rotation but not its left and top. The
        // mapped points therefore differ from parent coordinates by a fixed offset, which cancels
        // out in every difference taken here.
        view.getMatrix().mapPoints(point);
        return point;
    }

    private static float span(View view, MotionEvent event) {
        float[] a = toParent(view, event, 0);
        float[] b = toParent(view, event, 1);
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    private static float angle(View view, MotionEvent event) {
        float[] a = toParent(view, event, 0);
        float[] b = toParent(view, event, 1);
        // atan2 takes y first, and the result lies in −180..180 degrees.
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
