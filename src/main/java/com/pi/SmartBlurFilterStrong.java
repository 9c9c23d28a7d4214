/*
 * Smooths an image while keeping its edges. For each interior pixel it takes a square window of
 * neighbours and averages only those whose brightness is close to the window's mean. It writes
 * that average back only if the pixel itself is close to it. filter reads every window from an
 * RGB_565 copy through getSample, writes the results into the bitmap it was given and returns that
 * same bitmap, so the input must be mutable.
 */
package com.pi;

import android.graphics.Bitmap;

class SmartBlurFilterStrong {
	
	int SENSITIVITY;
	int REGION_SIZE;
	int lowPass;
		
	Bitmap subimage;
	
	public SmartBlurFilterStrong () {
		SENSITIVITY = 30;
		REGION_SIZE = 8;
		lowPass = 20;
	}
	
	public SmartBlurFilterStrong (int reg, int sen) {
		SENSITIVITY = sen;
		REGION_SIZE = reg;
		lowPass = 20;
	}
	
	/**
	 * Copies the size-by-size block whose top-left corner is (x, y) into a row-major array. Any
	 * exception, such as a block running past the image, yields null, and filter skips that pixel.
	 */
	int[] getSample(Bitmap image, int x, int y, int size) {
		
		int[] pixels = null;
		
		try {
			
			subimage = Bitmap.createBitmap(image, x, y, size, size);
			
			pixels = new int[size*size];
			
			subimage.getPixels(pixels, 0, size, 0, 0, size, size);
			
			subimage.recycle();
			
		}catch (Exception e) {  }
		
		return pixels; 
	}
	
	
	public Bitmap filter(Bitmap image) {
		
	        // Windows are read from this copy rather than from image, so pixels already replaced
	        // never feed later windows.
	        Bitmap image2 = image.copy(Bitmap.Config.RGB_565, true);
			
			int amt = SENSITIVITY;
			int size = REGION_SIZE;
			
			// With the default size 8, offSet is 4 and the window spans j-4..j+3, so pixels within
			// 4 of any edge are left as they were.
			int offSet = size/2;
			
			double[] avg = null;
			double[] avg2 = null; 
			double avg2c = 0;
			int[] pix2 = null;
			
			try {
				
				for(int i=offSet;i<image2.getHeight()-offSet;i++) {
				for(int j=offSet;j<image2.getWidth()-offSet;j++) {
						
						int[] pix = null;
					
						pix = getSample(image2, j-offSet, i-offSet, size);
					
						if (pix==null) continue;
						
						if (pix.length==0) continue;
						
						avg = new double[3];
						avg[0]= 0;
						avg[1]= 0;
						avg[2]= 0;
					
						avg2 = new double[3];
						avg2[0]= 0;
						avg2[1]= 0;
						avg2[2]= 0;
					
						pix2 = new int[pix.length];
					
					for(int t=0;t<pix.length;t++) {
						for(int o=0;o<3;o++)
							avg[o] +=(pix[t] >> o*8) & 0xFF;					
					}
					
					for(int o=0;o<3;o++)
						avg[o] = avg[o] /pix.length;
					
					avg2c=0;
					for(int t=0;t<pix.length;t++) {
						
						pix2[t]=0;
						
						// Worked case: channel means 100, 120 and 140 average to 120, so with amt
						// 30 a pixel of brightness 130 joins avg2 and one of 160 does not.
						if (Math.abs((avg[0]+avg[1]+avg[2])/3 - Effects.brightness(pix[t])) < amt) {
							for(int o=0;o<3;o++)
							avg2[o]+=(pix[t] >> o*8) & 0xFF;
							avg2c++;
						}
						
					}
				
					// When no pixel passed, avg2 stays all zero, so a pixel whose brightness is
					// under amt is written as opaque black.
					if (avg2c>0)
						for(int o=0;o<3;o++)
							avg2[o]=avg2[o]/avg2c;
					
					int orig = image2.getPixel(j, i);

					if (Math.abs(Effects.brightness(orig) - (avg2[0]+avg2[1]+avg2[2])/3 ) < amt) {
						// Channels are packed back in the order they were unpacked, with index 0
						// in the low byte, and alpha is forced to opaque.
						image.setPixel(j, i, (0xFF <<24)| (((int)avg2[2])<< 16) | (((int)avg2[1])<< 8) | (((int)avg2[0]) )   );
					}
					else
						image.setPixel(j, i, orig);
			
					pix = null;
					pix2 = null;
					avg = null;
					avg2 = null;

				}
				}
			
			} catch (Exception e) { e.printStackTrace(); }
		
			image2.recycle();

			return image;
	}


	
}
