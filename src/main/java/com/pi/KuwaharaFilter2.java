/*
 * Applies an edge-preserving Kuwahara smoothing to a bitmap in place. For each pixel at least
 * REGION_SIZE/2 from every edge, filter cuts four overlapping quadrants from an RGB_565 copy with
 * getSample, averages their channels with mean, scores their brightness spread with variance, and
 * writes the calmest quadrant's mean into the original. Reading from the copy keeps the pixels
 * already written out of later neighbourhoods.
 */
package com.pi;

import android.graphics.Bitmap;

class KuwaharaFilter2 {


	int REGION_SIZE;

	public KuwaharaFilter2() {
		REGION_SIZE = 11;
	}

	public KuwaharaFilter2(int reg) {
		REGION_SIZE = reg;
	}


	int[] getSample(Bitmap image, int x, int y, int size) {
	
		int []pixels=null;
		try {
				Bitmap subimage = Bitmap.createBitmap(image, x, y,size,size);
				pixels=new int[size*size];
				subimage.getPixels(pixels, 0, size, 0, 0, size, size);
		}  catch (Exception e) {
			
		}
		// A block that cannot be cut returns null; mean then throws, and the catch in filter ends
		// the whole pass, leaving the remaining pixels as they were.
		return pixels;
	}

	int[] mean(int[] pix) {
		int[] avg = new int[3];
		
		for (int c = 0; c < pix.length; c++)
			for (int k = 0; k < 3; k++)
				avg[k] += (pix[c] >> (k*8)) & 0xFF;
		for (int k = 0; k < 3; k++)
			avg[k] /= pix.length;
		return avg;
	}

	double variance(int[] pix, int[] m) {
		int sum = 0;
		int mean =(m[0]+m[1]+m[2])/3;

		for (int c = 0; c < pix.length; c++) {
			int v=Effects.brightness(pix[c]);
			sum +=  (v-mean)*(v-mean) ;
		}
		// The sum is not divided by the count; the quadrants are all the same size, so the
		// comparison in filter is unaffected.
		return sum;
	}

	public Bitmap filter(Bitmap image) {
		Bitmap image2=image.copy(Bitmap.Config.RGB_565, true);
		int s = REGION_SIZE / 2;

		try {
		
			for (int i = s; i < image2.getHeight() - s; i++) {
				for (int j = s; j < image2.getWidth() - s; j++) {
					
					// Keep the mean of the quadrant with the lowest variance
					int[] pix = getSample(image2, j -s, i - s, s + 1);
					int[] q = mean(pix);
					double min = variance(pix, q);

					// With the default size 11, s is 5 and each quadrant is a 6x6 block with the
					// centre pixel at one corner; a quadrant replaces the current choice only when
					// its score is strictly lower.
					pix = getSample(image2, j, i - s, s + 1);
					int[] q2 = mean(pix);
					double var = variance(pix, q2);
					if (var < min) {
						min = var;
						q = q2;
					}
					pix = getSample(image2, j - s, i , s + 1);
					q2 = mean(pix);
					var = variance(pix, q2);
					if (var < min) {
						min = var;
						q = q2;
					}

					pix = getSample(image2, j, i, s + 1);
					q2 = mean(pix);
					var = variance(pix, q2);
					if (var < min) {
						q = q2;
					}
					image.setPixel(j, i, 0xff000000 | (q[2] << 16) | (q[1] << 8) | q[0] );
				}
			}
			
			

		} catch (Exception e) {
		e.printStackTrace();
			
		}
		image2.recycle();
		return image;
	}
	
}
