/*
 * Smooths a bitmap pixel by pixel. For each pixel, a 7 by 7 window centred on it is read, and a
 * mask marks the window pixels within SENSITIVITY (30) of the window's mean brightness and at
 * least lowPass (10). convolver.filterPix then computes the new value from the original pixels,
 * using that mask. filter copies the source pixels twice, so reads come from one untouched copy,
 * and it writes the other copy into dest.
 */
package com.pi;

import android.graphics.Bitmap;

class SmartBlurFilter
{
	int SENSITIVITY = 30;
	int REGION_SIZE = 7;
	int lowPass = 10;
	double kernelArray[] = 
		{1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1, 
		1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1};
	/**
	 * Field initializers run in order, so kernelArray already exists and is normalized to 1/49 per
	 * entry before the kernel is built from it.
	 */
	Kernel kernel = new Kernel(REGION_SIZE, REGION_SIZE, normalizeKernel(kernelArray));
	ConvolveOp convolver = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, 0);
	
	double[] normalizeKernel(double ar[])
	{
		int n = 0;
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
			if (Effects.brightness(pixels[i]) < lowPass)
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
				// A window that reaches past an edge makes createBitmap throw, so getSample
				// returns null and the pixel keeps its copied value. E.g. with w = 100, i = 250
				// gives x = 50 and y = 2, a window starting at row -1.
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
		
	public Bitmap filter(Bitmap image, Bitmap dest) {		
		int picw = image.getWidth(); 
		int pich = image.getHeight();
		int[] imagePix = new int[picw * pich]; 
		image.getPixels(imagePix, 0, picw, 0, 0, picw, pich); 
		int[] rezPix = new int[picw * pich];
		image.getPixels(rezPix, 0, picw, 0, 0, picw, pich);			
		rezPix = blurImage(image, imagePix, rezPix, SENSITIVITY);		
		dest.setPixels(rezPix, 0, picw, 0, 0, picw, pich);
		return dest;
	}
}
