/*
 * Shifts a packed ARGB pixel's hue, saturation and brightness by fixed amounts and keeps its
 * alpha. filterRGB converts to HSV with the platform Color helpers, applies each boost factor and
 * then each additive factor, clamping after every step, and packs the result back.
 */
package com.pi;

import android.graphics.Color;

class HSBAdjustFilter {
	
	public float hFactor;
	public float sFactor;

	public float bFactor;
	public float sBoostFactor;
	public float vBoostFactor;
	/**
	 * Scratch buffer that every filterRGB call reuses, so one instance must not filter on two
	 * threads at once.
	 */
	private float[] hsb = new float[3];
	
	public HSBAdjustFilter(float hFactor, float sFactor, float bFactor, float sBoost) {
		this.hFactor = hFactor;
		this.sFactor = sFactor;
		
		this.bFactor = bFactor;
		this.sBoostFactor = sBoost;
		vBoostFactor = 0;
	}

	public HSBAdjustFilter(float h, float s, float b, float sBoost, float vBoost) {
		this.hFactor = h;
		this.sFactor = s;
		this.bFactor = b;
		this.sBoostFactor = sBoost;
		vBoostFactor = vBoost;
	}

	public HSBAdjustFilter() {
		this(0, 0, 0 , 0);
	}

	public void setHFactor(float h) {
		hFactor = h;
	}

	public float getHFactor() {
		return hFactor;
	}

	public void setSFactor(float s) {
		sFactor = s;
	}

	public float getSFactor() {
		return sFactor;
	}

	public void setBFactor(float b) {
		bFactor = b;
	}

	public float getBFactor() {
		return bFactor;
	}

	

	public int filterRGB(int argb) {
		int a = (argb & 0xff000000);
		int r = (argb >> 16) & 0xff;
		int g = (argb >> 8) & 0xff;
		int b = argb & 0xff;
		Color.RGBToHSV(r, g, b, hsb);
		hsb[0] += hFactor;
		// Hue is in degrees; a negative result wraps upward by 360.
		while (hsb[0] < 0)
			hsb[0] = (float) (hsb[0] + 360.0);
		// The boost moves saturation toward 1 by a share of the remaining gap: s=0.4 with sBoost
		// 0.5 gives 0.7, and sFactor is added after that.
		hsb[1] += sBoostFactor * (1 - hsb[1]);
		if (hsb[1] < 0)
			hsb[1] = 0;
		else if (hsb[1] > 1.0)
			hsb[1] = 1.0f;
		hsb[1] += sFactor;
		if (hsb[1] < 0)
			hsb[1] = 0;
		else if (hsb[1] > 1.0)
			hsb[1] = 1.0f;
		hsb[2] += vBoostFactor * (1 - hsb[2]);
		if (hsb[2] < 0)
			hsb[2] = 0;
		else if (hsb[2] > 1.0)
			hsb[2] = 1.0f;
		hsb[2] += bFactor;
		if (hsb[2] < 0)
			hsb[2] = 0;
		else if (hsb[2] > 1.0)
			hsb[2] = 1.0f;
		// HSVToColor returns an opaque colour, so its alpha bits are masked off and the input's
		// alpha is put back.
		return a | (0xFFFFFF & Color.HSVToColor(hsb));
	}

	public String toString() {
		return "Colors/Adjust HSB...";
	}

}
