package com.pi;

/*
 ** Interface for Function2D
 **/
interface Function2D {
	/**
	 * Maps a point (x, y) to a single float value.
	 */
	public float evaluate(float x, float y);

}
