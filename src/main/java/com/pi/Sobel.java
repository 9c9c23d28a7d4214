package com.pi;

import android.graphics.Bitmap;

class Sobel {
	Bitmap bitIn;
	Bitmap bitOut;
	int width;
	int height;
	/**
	 * Row-major 3x3 kernel. The first pass reads it by row, the second transposed, which gives the
	 * two directional gradients.
	 */
	short[] template = {-1, 0, 1, -2, 0, 2, -1, 0, 1};
	int templateSize = 3;
	
	public Sobel(){}

	public void init(Bitmap bitI, Bitmap bitO, int widthIn, int heightIn)
	{
		bitIn = bitI;
		bitOut = bitO;
		width = widthIn;
		height = heightIn;
	}

	public Bitmap process()
	{
		// Indexed as width*j + i. The one-pixel border is never computed and stays 0.
		int[] total = new int[width*height];
		
		int i,j,k;
		int max = 0; // to determine highest intensity of the image
		for(i=(templateSize-1)/2;i<width-(templateSize+1)/2;i++)
		{
			for(j=(templateSize-1)/2;j<height-(templateSize+1)/2;j++)
			{
				int value;
				int sum = 0;
				int index = width*j + i;

				for(k=0;k<templateSize;k++)
				{
					for(int l=0;l<templateSize;l++)
					{
						int x = i-((templateSize-1)/2)+k;
						int y = j-((templateSize-1)/2)+l;

						// only the low byte (blue channel) is used as intensity
						value = (bitIn.getPixel(x, y)& 0x000000FF) * template[l*templateSize + k];

						sum += value;
					}
				}
				//Get the current GY
				int GY = sum;
				sum = 0;
				for(k=0;k<templateSize;k++)
				{
					for(int l=0;l<templateSize;l++)
					{
						int x = i-((templateSize-1)/2)+k;
						int y = j-((templateSize-1)/2)+l;
						value = (bitIn.getPixel(x, y)&0x000000FF)  * template[k*templateSize + l];
						sum += value;

					}
				}
				//Get the current GX
				int GX = sum;
				//Combine the two
				total[index] = (int) Math.sqrt(GX*GX+GY*GY);
				//Find the highest intensity throughout the conversion
				if(max < total[index])
					max = total[index];
			}
		}

		//Perform scaling based upon highest level of intensity
		float ratio = max / 255.0f;

		for(i=0;i<width; i++) {
			for(j=0;j<height;j++) {
				
				// Scales so the strongest edge maps to 255. For example, max 510 gives ratio 2.0,
				// so a total of 255 becomes 127.
				int value = (int)(total[i+j*width] / ratio);
				bitOut.setPixel(i, j, (0xFF <<24)| ((value<< 16) | ((value)<< 8) | (value) ) );
			}
			
		}
			
		return bitOut;
	}
}
