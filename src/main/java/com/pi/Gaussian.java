package com.pi;

import android.graphics.Bitmap;

class Gaussian{
/**
 ** Apply Gaussian filter for given image<br>
 ** @param image - The coming in bitmap<br>
 ** @param ker - N by N kernel<br>
 ** @param size - N
 **/
	public Bitmap filter(Bitmap image,double[] ker,int size){

		ConvolveOp convolver = new ConvolveOp(new Kernel(size,
				size, ker), ConvolveOp.EDGE_NO_OP, 0);
		
		
		int picw=image.getWidth();
		int pich=image.getHeight();
		int [] imagePix=new int[picw*pich];
		image.getPixels(imagePix,0,picw,0,0,picw,pich);
		imagePix= convolver.filter(imagePix, imagePix, picw, pich);

		// Writes the result back into the input bitmap, which must therefore be mutable. The same
		// object is returned.
		image.setPixels(imagePix, 0, picw, 0, 0, picw, pich);
		
		return image;
	}

	
}
