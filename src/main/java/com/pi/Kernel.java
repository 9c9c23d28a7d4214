package com.pi;

/**
 * A width by height matrix of weights, stored row by row in data, as ConvolveOp reads it.
 */
class Kernel {

	int width;
	int height;
	double[] data;

	public Kernel(int width, int height, double[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}
}
