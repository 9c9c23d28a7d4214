/*
 * Applies a Kuwahara-style smoothing filter to a bitmap. filter reads the source pixels, and
 * blurImage walks every pixel that lies at least half a region from the border. For each one it
 * crops four overlapping square quadrants with getSample, scores each by its brightness spread,
 * and keeps the mean colour of the calmest quadrant. filter then writes the result into dest.
 * Border pixels are never written, so they stay 0, which is transparent black.
 */
package com.pi;

import android.graphics.Bitmap;

class KuwaharaFilterNET
{
	/**
	 * Side of the full window. With the default of 11, half is 5 and each quadrant is 6x6, or 36
	 * pixels, all sharing the centre pixel's row and column.
	 */
	int REGION_SIZE;
	public KuwaharaFilterNET() {
		REGION_SIZE = 11;
	}
	
	public KuwaharaFilterNET(int reg) {
        REGION_SIZE = reg;
    }
	
	/**
	 * Crops a size-by-size square whose top-left corner is (x, y). If the crop throws, for example
	 * because it runs outside the image, the result is null.
	 */
	int[] getSample(Bitmap image, int x, int y, int size)
    {
		int pixels[] = null;
		try
	            {
	                Bitmap subimage = Bitmap.createBitmap(image, x, y, size, size);
	                pixels = new int[size * size];
	                subimage.getPixels(pixels, 0, size, 0, 0, size, size);
	            }
	           catch(Exception e) { }
        return pixels;
    }
	
	/**
	 * The shift by j*8 gives avg[0] = blue, avg[1] = green and avg[2] = red. Each sum is divided
	 * by the pixel count with truncating integer division.
	 */
	int[] mean(int pix[])
	    {
	        int avg[] = new int[3];
	        for(int i = 0; i < pix.length; i++)
	        {
	            for(int j = 0; j < 3; j++)
	            {
	                int val = pix[i] >> j * 8 & 0xff;
	                avg[j] += val;
	            }

	        }

	        for(int j = 0; j < 3; j++)
	        {
	            avg[j] /= pix.length;
	        }

	        return avg;
	}
	
	/**
	 * Returns the pixel count times the brightness variance. The quadrants are all the same size,
	 * so this scaled value still ranks them correctly.
	 */
	double variance(int pix[], int mean[])
    {
        int lum = 0;
        int sum = 0;
        int sum2 = 0;
        for(int i = 0; i < pix.length; i++)
        {
            lum = Effects.brightness(pix[i]);
            sum += lum;
            sum2 += lum * lum;
        }

        return sum2 - sum * sum / pix.length;
    }
	
	// Each pixel takes the mean colour of whichever of its four quadrants has the lowest brightness variance
	int[] blurImage(Bitmap image, int[] orig)
	    {
	        int blur[] = new int[orig.length];
	        int size = REGION_SIZE;
	        int half = size / 2;
	        try
	        {
	            
	            int w = image.getWidth();
	            for(int y = half; y < image.getHeight() - half; y++)
	            {
	                for(int x = half; x < image.getWidth() - half; x++)
	                {
	                    int pos = y * w + x;
	                    blur[pos] = 0xff000000;
	                }

	            }
	                

	            for(int y = half; y < image.getHeight() - half; y++)
	            {
	                for(int x = half; x < image.getWidth() - half; x++)
	                {
	                    int pos = y * w + x;
	                    int[] pix;
	                    int[] mean, mm;
	                    double var, tmp;
	                    // The quadrants are tested in the order top-left, top-right, bottom-left,
	                    // bottom-right. The strict < means a tie keeps the earlier quadrant.
	                    pix = getSample(image, x - half, y - half, half + 1);
	                    mean = mean(pix);
	                    var = variance(pix, mean);
	                    pix = getSample(image, x, y - half, half + 1);
	                    
	                    mm = mean(pix);
	                    tmp = variance(pix, mm);
	                
	                    if(tmp < var)
	                    {
	                    	var = tmp;
	                    	mean = mm;
	                    }
	                    pix = getSample(image, x - half, y, half + 1);
	                    mm = mean(pix);
	                    tmp = variance(pix, mm);
	                   
	                    if(tmp < var)
	                    {
	                    	var = tmp;
	                    	mean = mm;
	                    }
	                    pix = getSample(image, x, y, half + 1);
	                    mm = mean(pix);
	                    tmp = variance(pix, mm);
	                   
	                    if(tmp < var)
	                    {
	                    	var = tmp;
	                    	mean = mm;
	                    }
	                    
	                    // The colour is reassembled as opaque ARGB, with red taken from mean[2]
	                    // and blue from mean[0].
	                    blur[pos] = 0xff000000 | mean[2] << 16 | mean[1] << 8 | mean[0];
	                }

	            }
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        return blur;
	    }
	
	public Bitmap filter(Bitmap image, Bitmap dest)
    {
		int picw = image.getWidth();
        int pich = image.getHeight();
        int[] imagePix = new int[picw * pich];
        image.getPixels(imagePix, 0, picw, 0, 0, picw, pich);
        // Only the length of imagePix is used. The samples are cropped from image itself.
        imagePix = blurImage(image, imagePix);
		dest.setPixels(imagePix, 0, picw, 0, 0, picw, pich);
        return dest;
    }
}
