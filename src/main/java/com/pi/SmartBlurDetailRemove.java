/*
 * Flattens low-detail areas of a bitmap tile by tile. Each tile's average colour is computed, and
 * pixels whose brightness lies within 30 of that average are replaced by it, while the rest keep
 * their colour. filter picks the tile size, and blurImage walks the tiles row by row, writing each
 * result back into the same bitmap. For each tile, getSample records the clipped width and height
 * in sizeX and sizeY, which blurImage then uses to place the result.
 */
package com.pi;

import android.graphics.Bitmap;

class SmartBlurDetailRemove
{
	int SENSITIVITY = 0;
	int REGION_SIZE = 200;
	int sizeX = REGION_SIZE;
	int sizeY = REGION_SIZE;
	int lowPass = 50;
	
	/**
	 * Divides each entry by the integer sum of all entries so that they add up to one, e.g. 49
	 * ones become 1/49 each. The array is changed in place and returned.
	 */
	double[] normalizeKernel(double ar[])
	{
		int n = 0;
		for(int i = 0; i < ar.length; i++)
			n += ar[i];
		
		for(int i = 0; i < ar.length; i++)
			ar[i] /= n;
		return ar;
	}
	
	/**
	 * Marks with 1 each pixel whose brightness is within prag of the sample's mean brightness and
	 * is at least lowPass; every other pixel gets 0.
	 */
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
	
	int[] getSample(Bitmap image, int x, int y)
	{
		int[] pixels = null;
		
		if(image.getWidth() - x >= REGION_SIZE && image.getHeight() - y >= REGION_SIZE)
		{
			try
			{
				Bitmap subimage = Bitmap.createBitmap(image, x, y, REGION_SIZE, REGION_SIZE);
				pixels = new int[REGION_SIZE * REGION_SIZE];
				sizeX = sizeY = REGION_SIZE;
				subimage.getPixels(pixels, 0, REGION_SIZE, 0, 0, REGION_SIZE, REGION_SIZE);
			}
			catch(Exception e)
			{ 
				
			}
		}
		else
		{
			try
			{
				// Regions at the right and bottom edges may be smaller
				int min = REGION_SIZE;
				sizeX = Math.min(min,image.getWidth() - x);
				sizeY = Math.min(min, image.getHeight() - y);
				pixels = new int[sizeX * sizeY];
				
				Bitmap subimage = Bitmap.createBitmap(image, x, y, sizeX, sizeY);
				subimage.getPixels(pixels, 0, sizeX, 0, 0, sizeX, sizeY);
			}
			catch(Exception e)
			{
				
			}
		}
				
		return pixels;
	}
	
	Bitmap blurImage(Bitmap image, int sensitivity)
	{
		try
		{
			int startX = 0;
			int startY = 0;
			final int amt = 30;
			
			for(int i = 0; i < image.getHeight(); i+= REGION_SIZE)
			{
				for(int j = 0; j < image.getWidth(); j+= REGION_SIZE)
				{
					int[] pix = getSample(image, j, i);
					if(pix == null || pix.length == 0) 
					{
						// A skipped tile still takes its place, so the next one is written after it.
						startX += REGION_SIZE;
					}
					else
					{
						double[] avg = {0,0,0};
						int[] pix2 = new int[pix.length];
					
						for(int c = 0; c < pix.length; c++)
						{			
							for(int k = 0; k < 3; k++)
							{	
								// k selects a byte of the packed colour: 0 takes the lowest byte
								// (blue), 1 green and 2 red, so avg holds blue, green and red in
								// that order.
								avg[k] += (pix[c] >> 8 * k) & 0xFF;
							}
						
						}
						for(int k = 0; k < 3; k++)
						{
							avg[k] /= pix.length;
						}						
						for(int c = 0; c < pix.length; c++)
						{
							pix2[c] = 0;
						}
						// Pixels close to the region's average brightness are flattened to the average colour
						for(int c = 0; c < pix.length; c++)
						{
							double diff = Effects.brightness(pix[c]) - (avg[0] + avg[1] + avg[2]) / 3;
							if( Math.abs(diff) < amt)
							{
								// Rebuilds an opaque colour from the averages, e.g. avg {100, 110,
								// 120} gives 0xFF786E64. With that mean of 110, a pixel of
								// brightness 125 differs by 15 and is flattened.
								pix2[c] = 0xFF << 24 | (int)avg[2] << 16 | (int)avg[1] << 8 | (int)avg[0];
							}
							else
							{
								pix2[c] = pix[c];
							}
						}
						image.setPixels(pix2, 0, sizeX, startX, startY, sizeX, sizeY);
						startX += sizeX;
					
					}
				}
				startX = 0;					
				// Rows advance by the height of the row's last tile, which is the clipped height
				// on the bottom row.
				startY += sizeY;
			}
			
			return image;
		}
		
		catch(Exception e)
		{ 
			e.printStackTrace();
		}
		return image;
	}
	public Bitmap filter(Bitmap image, boolean UIupdate) {
		if(!UIupdate)
		{
			REGION_SIZE = 5;
		}
		else
		{
			// Tiles scale with the image, e.g. a 1400 px long side gives 20 px tiles; they are at
			// least 1 px, so the tile loops always advance.
			REGION_SIZE = Math.max(Math.max(image.getWidth(), image.getHeight())  / 70, 1);
		}
		image = blurImage(image, SENSITIVITY);
		
		return image;
	}
	

	
}
