package com.pi.zoom;

/**
 * The image's aspect ratio divided by the view's: above 1 the image is the wider of the two. The
 * view updates it on layout; the zoom control reads it at each zoom and pan.
 */
public class AspectQuotient {

	private float mAspectQuotient = 1f;

	public float get() {
		return mAspectQuotient;
	}

	/**
	 * Sizes of zero, as before layout, leave the quotient as it was.
	 */
	public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth,
			float contentHeight) {
		if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0)
			return;
		mAspectQuotient = (contentWidth / contentHeight) / (viewWidth / viewHeight);
	}
}
