/*
 * Applies masked 5 by 5 smoothing pixel by pixel. The mask compares each window pixel's brightness
 * only with the window mean and has no lower brightness cut-off. filter reads the pixels twice and
 * runs blurImage with a threshold of 10 rather than SENSITIVITY. It then writes the result back
 * into the source bitmap, which it returns.
 */
package com.pi;

import android.graphics.Bitmap;

class SmartBlurFilter2
{
	int SENSITIVITY = 22;
	int REGION_SIZE = 5;
	double kernelArray[] = 
		{1, 1, 1, 1, 1, 
		1, 1, 1, 1, 1, 
		1, 1, 1, 1, 1, 
		1, 1, 1, 1, 1, 
		1, 1, 1, 1, 1};
	Kernel kernel = new Kernel(REGION_SIZE, REGION_SIZE, normalizeKernel(kernelArray));
	ConvolveOp convolver = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, 0);
	
	/**
	 * Negating before summing leaves the ratios unchanged: 25 entries of -1 sum to -25, so each
	 * becomes 0.04, as with plain normalization.
	 */
	double[] normalizeKernel(double ar[])
	{
		int n = 0;
		for(int i = 0; i < ar.length; i++)
			ar[i] = -ar[i];

		
		for(int i = 0; i < ar.length; i++)
			n += ar[i];
		
		for(int i = 0; i < ar.length; i++)
			ar[i] /= n;
		
		return ar;
	}
	
	public int[] buildMask(int[] pixels, int prag) {
		double ave = 0;
		for (int i = 0; i < pixels.length; ++i)
			ave += Effects.brightness(pixels[i]);
		ave /= pixels.length;
		
		int rez[] = new int[pixels.length];
		
		for (int i = 0; i < pixels.length; ++i) {
			if (Math.abs(Effects.brightness(pixels[i]) - ave) > prag)
				rez[i] = 0;
			else
				rez[i] = 1;
		}
		return rez;
	}
	
	int[] getSample(Bitmap image, int x, int y, int size)
	{
		int[] pixels = null;
		
		try
		{
			Bitmap subimage = Bitmap.createBitmap(image, x, y, size, size);
			pixels = new int[size * size];
			subimage.getPixels(pixels, 0, size, 0, 0, size, size);
		}
		catch(Exception e)
		{ 
			
		}		
		return pixels;
	}
	
	int[] blurImage(Bitmap image, int[] orig, int[] blur, int sensitivity)
	{
		int size = REGION_SIZE;
		int halfSize = size / 2;

		try
		{
			for(int i = 0; i < orig.length; i++)
			{
				int[] pix = null;
				int w = image.getWidth();
				// Pixels within 2 of an edge have windows that leave the image, so getSample
				// returns null and those pixels keep their copied value.
				pix = getSample(image, (i % w) - halfSize, (i / w) - halfSize, size);
				if(pix == null || pix.length == 0) { }
				else
				{
					int mask[] = buildMask(pix, sensitivity);
					blur[i] = convolver.filterPix(orig, i % w, i / w, w,image.getHeight(), mask);
				}
			}
			return blur;
		}
		catch(Exception e)
		{ 
			e.printStackTrace();
		}
		
		return blur;
	}	
	public Bitmap filter(Bitmap image) {		
		int picw = image.getWidth(); 
		int pich = image.getHeight();
		int[] imagePix = new int[picw * pich]; 
		image.getPixels(imagePix, 0, picw, 0, 0, picw, pich); 
		int[] rezPix = new int[picw * pich];
		image.getPixels(rezPix, 0, picw, 0, 0, picw, pich);			
		rezPix = blurImage(image, imagePix, rezPix, 10);		
		image.setPixels(rezPix, 0, picw, 0, 0, picw, pich);
		return image;
	}
	
}
