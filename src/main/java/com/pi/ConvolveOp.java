package com.pi;

import java.util.Vector;

/**
 * Convolves packed ARGB pixel arrays with a kernel and provides a flood fill
 * based filter. With EDGE_NO_OP the pixels near the border, where the kernel
 * would reach outside the image, are left untouched.
 */

class ConvolveOp  {

	public static final int EDGE_NO_OP    = 0;
	public static final int EDGE_ZERO_FILL	  = 1;
	
    Kernel kernel;
    int edges;
    int origX, origY;


    /**
     * Constructs a ConvolveOp given the Kernel and the edge condition.
     * @param kernel The Kernel to use for the convolution.
     * @param edgeCondition EDGE_NO_OP or EDGE_ZERO_FILL.
     * @param hints Unused.
     */

    public ConvolveOp(Kernel kernel, int edgeCondition, int hints) {
        this.kernel = kernel;
        edges = edgeCondition;
        // The half-extent rounds up, so a 3-wide kernel gives origX 2 and a 4-wide kernel also
        // gives 2.
        origX = (kernel.width + 1) / 2;
        origY = (kernel.height + 1) / 2;
    }

    //Convolves the source pixel array into dest.

    public int[] filter(int[] dest, int[] src, int  w, int h) {

        // process the pixels, skipping the border when edges is EDGE_NO_OP
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {

                // Under EDGE_NO_OP, pixels within origX columns or origY rows of the border are
                // skipped, and dest keeps whatever it already held there.
                boolean process = true;

                if (edges == EDGE_NO_OP) {
                    if (y < origY)
                        process = false;

                    else if (y > h - 1 - origY)
                        process = false;

                    else if (x < origX) 
                        process = false;

                    else if (x > w - 1 - origX)
                        process = false;
                }


                if (process) {
                    float srcR = 0.0f, srcG = 0.0f, srcB = 0.0f;
                    		for(int i = y - (origY - 1), ky = 0; i <= y + (origY - 1); i++, ky++) {
    							for(int j = x - (origX - 1), kx = 0; j <= x + (origX - 1); j++, kx++) {
    	                            // Under EDGE_ZERO_FILL, taps outside the image count as zero.
    	                            if (i < 0 || i >= h || j < 0 || j >= w)
    	                                continue;
    	                            int index = i * w + j;
    	                            int Kindex = kernel.width * ky + kx;
    	                            
    	                            
    	                            // Channels are unpacked as red from bits 16-23, green from
    	                            // 8-15 and blue from 0-7, and alpha is ignored.
    	                            srcR += kernel.data[Kindex] *(src[index]>>16 & 0xff);
    	                            srcG += kernel.data[Kindex] *(src[index]>>8 & 0xff);
    	                            srcB += kernel.data[Kindex] *(src[index] & 0xff);
    							}
    						}
                    // Each channel is clamped to 0..255. A value outside that range shifted into
                    // place would set bits in the other channels.
                    // Alpha is always written as fully opaque.
                    dest[(y * w) + x] = (0xff << 24) | (Effects.clamp((int) srcR)<< 16) | (Effects.clamp((int) srcG)<< 8) | Effects.clamp((int) srcB);

                }

            }
        }
        return dest;
    }
    
    
    
    
   // Scanline flood fill of the region whose colour matches avg, starting at (x, y)
   private void FloodFillAVG(int[] image, int x, int y, int color) {
        // Reads the fields avg, picw, pich and queue, which filterAVG sets, so queue must be
        // non-null before this runs. Each queued index is widened into a horizontal run of
        // matching pixels, and that run is painted with color. A color that itself matches avg
        // would change nothing and requeue its runs forever, so such a fill is skipped.
        int picPosition = picw * y + x;
        if (pass(avg, image[picPosition]) == true && pass(avg, color) == false) {
           queue.add(picPosition);
            while (queue.size() > 0) {
           	// m stays 0: each turn works the front entry and then removes it.
           	for (int m = 0; m < queue.size(); ) {
     		// Entries whose pixel no longer matches avg are skipped.
     		if (pass(avg, image[queue.elementAt(m)]) == true) {
    			int w = queue.elementAt(m), e = queue.elementAt(m);
    			if (queue.elementAt(m) > 0) {
    				// The west walk stops at column 0, so a run never wraps onto the previous row.
    				while ((w % picw) > 0 && pass(avg, image[w - 1]) == true)
    					w--;
    			}
    			if ((queue.elementAt(m) % picw) < picw - 1) {
    				while (pass(avg, image[e + 1]) == true && (e % picw) < picw - 1)
    					e++;
    			}
    			for (int c = w; c <= e; c++) {
    				image[c] = color;
    				// Rows above and below are queued only when c is neither in the first row nor
    				// in the last two rows, which keeps c - picw and c + picw inside the image.
    				if ( (c/picw) != 0  && (c/picw)<pich-2) {
    					if(pass(avg, image[c - picw]) == true){
    						queue.add(c - picw);
    					}				
    						
    					
    					if(pass(avg, image[c + picw]) == true){
    						queue.add(c + picw);
    					}			
    				}
    			}
    		}
    	        queue.remove(0);
        }

        }
    }
   }

   
   
   int avg, picw, pich;
   final int PRAG = 0;
   int mask[];
   Vector<Integer> queue;
   
   /**
    * True only when red, green and blue each differ by at most PRAG, which is 0 and so means an
    * exact match. Alpha is not compared.
    */
   boolean pass(int avg, int pixel) {
		for (int m = 2; m >= 0; m--)
			if (Math.abs(((avg >> m * 8) & 0xff)
					- ((pixel >> m * 8) & 0xff)) > PRAG)
				return false;
		return true;
	}
   
   /**
    * Each index helper returns 0 when there is no neighbour in that direction, and 0 is also the
    * index of the top-left pixel.
    */
   int indexU(int x, int y){
	   return (y>0) ? ((y - 1) * picw + x): 0;
   }
   
   int indexD(int x, int y){
	   return (y<pich-1) ? ((y + 1) * picw + x): 0;
   }
   
   int indexL(int x, int y){
	   return (x>0) ? (picw * y + x - 1): 0;
   }
   
   int indexR(int x, int y){
	   return (x<picw-1) ? (picw * y + x + 1): 0;
   }
   
    /**
     * Modifies src in place and returns the same array. Every non-border pixel in turn seeds two
     * flood fills.
     */
    public int[] filterAVG(int[] src, int w, int h) {
    	picw = w;
    	pich = h;
    	avg = -1;
         // process the pixels, skipping the border when edges is EDGE_NO_OP
         for (int y = 0; y < pich; y++) {
             for (int x = 0; x < picw; x++) {

                 boolean process = true;
                 if (edges == EDGE_NO_OP) {
                     if (y < origY)
                         process = false;

                     else if (y > pich - 1 - origY)
                         process = false;

                     else if (x < origX) 
                         process = false;

                     else if (x > picw - 1 - origX)
                         process = false;
                 }


                 if (process) {
                	 // Each seed gets a fresh queue, so no indices carry over from the previous
                	 // seed.
                	 queue = new Vector<Integer>();
                     int index = picw * y + x;
                     avg = src[index];
                     // A seed whose RGB is all zero gets its region filled with -1, which is
                     // 0xffffffff, opaque white. Any other seed's region is filled with 0.
                     if (pass(avg,  0)) {
                    	 	FloodFillAVG(src, x, y, -1);
                     } else {
                    	 FloodFillAVG(src, x, y, 0);  //filling black contour
                     }
                     // A second fill from the same seed paints 0 over 0, which changes nothing.
                     avg = 0;
                     FloodFillAVG(src, x, y,  avg);
                     
                 }

             }
         }
         
         return src;
     }
   
    
    /**
     * Computes a single output pixel. Each kernel tap is weighted by the matching mask entry, and
     * the half-extent is origX - 1, so a 3-wide kernel covers x-1..x+1.
     */
    public int filterPix(int[] src, int x, int y,int w, int h, int[] mask) {
    	
    	boolean process = true;	
			
		if (edges == EDGE_NO_OP) {
            if (y < origY - 1)
                process = false;

           else if (y > h - 1 - (origY - 1))
                process = false;

            else if (x < origX - 1) 
                process = false;

            else if (x > w - 1 - (origX - 1))
                process = false;
		}

		if (process) {
			
    	float outputR = 0.0f, outputG = 0.0f, outputB = 0.0f;

    	for(int i = y - (origY - 1), ky = 0; i <= y + (origY - 1); i++, ky++) {
			for(int j = x - (origX - 1), kx = 0; j <= x + (origX - 1); j++, kx++) {
                 if (i < 0 || i >= h || j < 0 || j >= w)
                     continue;
                 int index = i * w + j;
                 int Kindex = kernel.width * ky + kx;
                 
                 
                 outputR += mask[Kindex] *kernel.data[Kindex] *(src[index]>>16 & 0xff);  
                 outputG += mask[Kindex] *kernel.data[Kindex] *(src[index]>>8 & 0xff);
                 outputB += mask[Kindex] *kernel.data[Kindex] *(src[index] & 0xff);
				}
			}
		
    	return Effects.ChangeContrast(0xff000000 | (Effects.clamp((int) outputR)<< 16) | (Effects.clamp((int) outputG)<< 8) | Effects.clamp((int) outputB), 1);
		
		}          
		// Under EDGE_NO_OP, skipped border pixels return 0.
		return 0;
	} 
    
    
}
