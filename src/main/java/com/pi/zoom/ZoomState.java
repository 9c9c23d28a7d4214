package com.pi.zoom;

import java.util.Observable;

/**
 * The zoom and the pan of a zoomed image. Pan x and y are the image point shown at the centre of
 * the view, relative to the image's size, so 0.5 is the centre. Observers are told of a change
 * once notifyObservers is called.
 */
public class ZoomState extends Observable {

	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	public float getZoom() {
		return mZoom;
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	/**
	 * The zoom across, relative to the view's width: at zoom 1 the image just fits the view.
	 */
	public float getZoomX(float aspectQuotient) {
		return mZoom * Math.min(aspectQuotient, 1f);
	}

	public float getZoomY(float aspectQuotient) {
		return mZoom * Math.min(1f / aspectQuotient, 1f);
	}
}
