package com.pi.zoom;

/**
 * Zooms and pans the zoom state it holds, keeping the zoom between MIN_ZOOM and MAX_ZOOM and the
 * pan inside the image.
 */
public class DynamicZoomControl {

	static final float MIN_ZOOM = 1f;
	static final float MAX_ZOOM = 16f;

	private final ZoomState mState = new ZoomState();
	private AspectQuotient mAspectQuotient = new AspectQuotient();

	public ZoomState getZoomState() {
		return mState;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		mAspectQuotient = aspectQuotient;
	}

	/**
	 * Multiplies the zoom by f, keeping the image point under (x, y) in place; x and y are
	 * relative to the view's size.
	 */
	public void zoom(float f, float x, float y) {
		final float aq = mAspectQuotient.get();
		final float prevZoomX = mState.getZoomX(aq);
		final float prevZoomY = mState.getZoomY(aq);
		mState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mState.getZoom() * f)));
		final float newZoomX = mState.getZoomX(aq);
		final float newZoomY = mState.getZoomY(aq);
		mState.setPanX(mState.getPanX() + (x - 0.5f) * (1f / prevZoomX - 1f / newZoomX));
		mState.setPanY(mState.getPanY() + (y - 0.5f) * (1f / prevZoomY - 1f / newZoomY));
		limitPan();
		mState.notifyObservers();
	}

	/**
	 * Moves the view over the image by dx and dy, relative to the view's size.
	 */
	public void pan(float dx, float dy) {
		final float aq = mAspectQuotient.get();
		mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aq));
		mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aq));
		limitPan();
		mState.notifyObservers();
	}

	private void limitPan() {
		final float aq = mAspectQuotient.get();
		mState.setPanX(limit(mState.getPanX(), mState.getZoomX(aq)));
		mState.setPanY(limit(mState.getPanY(), mState.getZoomY(aq)));
	}

	/**
	 * A side that the view shows whole stays centred; otherwise the view keeps inside the image.
	 */
	private static float limit(float pan, float zoom) {
		final float half = 0.5f / zoom;
		if (half >= 0.5f)
			return 0.5f;
		return Math.max(half, Math.min(1f - half, pan));
	}
}
