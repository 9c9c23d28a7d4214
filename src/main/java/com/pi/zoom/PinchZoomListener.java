/*
 * Turns touch events on the zoom view into pan and zoom calls on the zoom control, giving
 * movements and the pinch centre as fractions of the view's size.
 */
package com.pi.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The zoom view's touch listener: one finger pans the image, two fingers pinch to zoom about
 * their midpoint.
 */
public class PinchZoomListener implements View.OnTouchListener {

	private static final int NONE = 0, PAN = 1, PINCH = 2;

	private Context mContext;
	private DynamicZoomControl mZoomControl;
	private int mMode = NONE;
	private float mX, mY, mDistance;

	public PinchZoomListener(Context context) {
		mContext = context;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setZoomControl(DynamicZoomControl control) {
		mZoomControl = control;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mMode = PAN;
			mX = event.getX();
			mY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mMode = PINCH;
			mDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == PAN) {
				// The old position minus the new one means that dragging to the right pans toward
				// the left part of the image.
				mZoomControl.pan((mX - event.getX()) / v.getWidth(), (mY - event.getY()) / v.getHeight());
				mX = event.getX();
				mY = event.getY();
			} else if (mMode == PINCH && event.getPointerCount() > 1) {
				float distance = distance(event);
				// Both distances must be non-zero so the ratio is finite and not zero.
				if (mDistance > 0 && distance > 0)
					mZoomControl.zoom(distance / mDistance,
							(event.getX(0) + event.getX(1)) / 2 / v.getWidth(),
							(event.getY(0) + event.getY(1)) / 2 / v.getHeight());
				// Each move zooms by the change since the previous move, so the factors multiply
				// up over the gesture.
				mDistance = distance;
			}
			break;
		default:
			// Every other action, such as lifting a finger, ends the gesture; a finger left down
			// after a pinch does not pan until the next down event.
			mMode = NONE;
			break;
		}
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1), y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
