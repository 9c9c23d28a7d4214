/*
 * Averages a bitmap with a 5 by 5 kernel whose centre weight is negative. convolver.filterAVG
 * applies it to the whole pixel array, and the result is written back into the source bitmap. The
 * masked per-pixel path through buildMask, getSample and blurImage is not called from filter.
 */
package com.pi;

import android.graphics.Bitmap;

class SmartBlurFilterAVG
{
	int SENSITIVITY = 20;
	int REGION_SIZE = 5;
	double kernelArray[] =
		{1, 1, 1, 1, 1, 
		1, 1, 1, 1, 1, 
		1, 1, -1, 1, 1, 
		1, 1, 1, 1, 1, 
		1, 1, 1, 1, 1};
	/**
	 * The kernel sums to 24 - 1 = 23, so after normalization each outer entry is 1/23 and the
	 * centre is -1/23, and the entries still add up to one.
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
				// A window that crosses an edge makes getSample return null, which leaves blur
				// unchanged at that index.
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
	
	public Bitmap filter(Bitmap image)
	{
		int picw = image.getWidth(); 
		int pich = image.getHeight();
		int[] imagePix = new int[picw * pich]; 
		image.getPixels(imagePix, 0, picw, 0, 0, picw, pich); 					
		imagePix = convolver.filterAVG(imagePix, picw, pich);		
		image.setPixels(imagePix, 0, picw, 0, 0, picw, pich);
		return image;
	}	
}
