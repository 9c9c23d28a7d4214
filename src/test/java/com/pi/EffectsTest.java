/*
 * Checks the effects on known pixel values: the per-pixel colour maps, convolution at the image
 * borders, blur and edge detection, the Kuwahara and smart-blur filters, flattening, and that each
 * combined effect equals its two steps run in order.
 */
package com.pi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	static final int COLOUR = 0xffc86432; // red 200, green 100, blue 50; brightness 116

	/**
	 * A 1x1 mutable bitmap makes the result exactly that pixel's mapping.
	 */
	static int effect(int argb, int n) {
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		pixel.setPixel(0, 0, argb);
		return Effects.SetMiniEffect(pixel, n).getPixel(0, 0);
	}

	/**
	 * Only the colour of the first spot is used, as the fill; each later spot sets the pixel at
	 * its x and y.
	 */
	static Bitmap grey(int width, int height, int[][] spots) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(spots[0][2]);
		for (int i = 1; i < spots.length; i++)
			bitmap.setPixel(spots[i][0], spots[i][1], spots[i][2]);
		return bitmap;
	}

	static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	@Test
	public void perPixelEffectsOnKnownColours() {
		assertEquals(116, Effects.brightness(COLOUR));
		assertEquals(COLOUR, effect(COLOUR, 0));
		// The brightness of 116 is 0x74 in all three channels.
		assertEquals(0xff747474, effect(COLOUR, 1));
		assertEquals(0xff9c8860, effect(COLOUR, 2));
		assertEquals(0xffffffeb, effect(0xffffffff, 2));
		// 255 minus 200, 100 and 50 gives 55, 155 and 205.
		assertEquals(0xff379bcd, effect(COLOUR, 3));
		assertEquals(0xff000000, effect(COLOUR, 4));
		assertEquals(0xffffffff, effect(0xff808080, 4));
		assertEquals(0xffff5500, effect(COLOUR, 5));
		assertEquals(0xff376432, effect(COLOUR, 6));
		// Warm gives 230 red and 20 blue; on 0xff6410, red clamps to 255 and blue to 0.
		assertEquals(0xffe66414, effect(COLOUR, 7));
		assertEquals(0xffff6400, effect(0xffff6410, 7));
		// Cool gives 170 red and 80 blue.
		assertEquals(0xffaa6450, effect(COLOUR, 8));
		assertEquals(0xff6432c8, effect(COLOUR, 9));
		assertEquals(0xff32c864, effect(COLOUR, 10));
		assertTrue(Effects.brightness(effect(COLOUR, 11)) > 116);
		assertTrue(Effects.brightness(effect(COLOUR, 12)) < 116);
		assertEquals(0xff7f4040, effect(0xff7f7f7f, 13));
		float[] muted = new float[3];
		Color.colorToHSV(effect(COLOUR, 14), muted);
		// The colour's HSV saturation is (200 - 50) / 200 = 0.75, and the expected result after
		// MUTED is 0.25.
		assertEquals(0.25f, muted[1], 0.02f);
		assertTrue(Effects.brightness(effect(COLOUR, 15)) > 116);
		assertEquals(0xffec560b, effect(COLOUR, 16));
		// With a factor of 0.6, 200, 100, 50 become 171, 111, 81.
		assertEquals(0xffab6f51, effect(COLOUR, 17));
		assertEquals(0x80c86432, Effects.ChangeContrast(0x80c86432, 1));
		// With a factor of 3, 255 goes far above 255 and 10 goes below 0, so they clamp to 255 and
		// 0, while alpha 0x80 stays.
		assertEquals(0x80ff0000, Effects.ChangeContrast(0x80ff0a00, 3));
		// A hue shifted below 0 degrees comes round to the other end of the wheel: green to magenta.
		assertEquals(0xffff00ff, new HSBAdjustFilter(-180, 0, 0, 0).filterRGB(0xff00ff00));
	}

	@Test
	public void convolutionReadsZeroOutsideTheImageAndClampsEachChannel() {
		double[] ones = {1, 1, 1, 1, 1, 1, 1, 1, 1};
		int[] grey = new int[25], white = new int[25], mask = new int[9];
		java.util.Arrays.fill(grey, 0xff484848);
		java.util.Arrays.fill(white, 0xffffffff);
		java.util.Arrays.fill(mask, 1);
		ConvolveOp zeroFill = new ConvolveOp(new Kernel(3, 3, Effects.BOX_KERNEL), ConvolveOp.EDGE_ZERO_FILL, 0);
		// The corner sees 4 of its 9 taps inside the image: 4 * 72 / 9 = 32.
		assertEquals(0xff202020, zeroFill.filter(new int[25], grey, 5, 5)[0]);
		// The centre pixel sees all 9 taps: 9 * 72 / 9 = 72.
		assertEquals(0xff484848, zeroFill.filter(new int[25], grey, 5, 5)[12]);

		ConvolveOp sum = new ConvolveOp(new Kernel(3, 3, ones), ConvolveOp.EDGE_NO_OP, 0);
		// Nine white taps add up to 9 * 255, which clamps to 255.
		assertEquals(0xffffffff, sum.filter(new int[25], white, 5, 5)[12]);
		assertEquals(0xffffffff, sum.filterPix(white, 2, 2, 5, 5, mask));
	}

	@Test
	public void blurMixesAnEdgeAndEdgesFindIt() {
		int[][] halves = new int[9][];
		halves[0] = new int[] {0, 0, 0xff000000};
		for (int y = 0; y < 8; y++)
			halves[1 + y] = new int[] {4, y, 0xffffffff};
		// Columns 0 to 3 are black and columns 4 to 7 are white.
		Bitmap blurred = grey(8, 8, halves);
		for (int y = 0; y < 8; y++)
			for (int x = 5; x < 8; x++)
				blurred.setPixel(x, y, 0xffffffff);
		Bitmap edges = blurred.copy(Bitmap.Config.ARGB_8888, true);

		Effects.SetMiniEffect(blurred, 18);
		// The 3x3 blur at column 0 reaches only columns 0 and 1, both black.
		assertEquals(0xff000000, blurred.getPixel(0, 4));
		// At column 3 the blur takes in white column 4, which yields a grey.
		int grey = Effects.brightness(blurred.getPixel(3, 4));
		assertTrue(grey > 0 && grey < 255);

		Effects.SetMiniEffect(edges, 21);
		// The boundary column turns white and flat black stays black; NEGATIVE then inverts the
		// boundary to black.
		assertEquals(0xffffffff, edges.getPixel(3, 4));
		assertEquals(0xff000000, edges.getPixel(1, 4));
		Effects.SetMiniEffect(edges, 3);
		assertEquals(0xff000000, edges.getPixel(3, 4));
	}

	@Test
	public void kuwaharaTakesTheFlattestQuadrantAndSmartBlurSmoothsOnlyNearColours() {
		// The top-left quadrant of (3, 3) holds an outlier; its three flat neighbours win.
		Bitmap oil = grey(7, 7, new int[][] {{0, 0, 0xff000000}, {0, 0, 0xff310000}});
		Effects.SetMiniEffect(oil, 23);
		assertEquals(0xff000000, oil.getPixel(3, 3));

		// A fill of grey 100 holds a near grey of 110 at (5, 5) and a far grey of 250 at (4, 4).
		Bitmap smooth = grey(10, 10, new int[][] {{0, 0, 0xff646464}, {5, 5, 0xff6e6e6e}, {4, 4, 0xfffafafa}});
		Effects.SetMiniEffect(smooth, 32);
		// The near pixel is pulled to within 2 of 100, while the far one stays within 3 of 250.
		assertEquals(100, Effects.brightness(smooth.getPixel(5, 5)), 2);
		assertEquals(250, Effects.brightness(smooth.getPixel(4, 4)), 3);

		Bitmap contours = grey(10, 10, new int[][] {{0, 0, 0xff000000}, {5, 5, 0xffffffff}});
		Effects.SetMiniEffect(contours, 31);
		int rgb = contours.getPixel(5, 5) & 0xffffff;
		assertTrue(rgb == 0 || rgb == 0xffffff);

		// The one seed of a white 7x7 picture, (3, 3), fills all the white that its fill reaches,
		// also the top rows, which a black fence on row 2 leaves open only at columns 0 to 2.
		Bitmap fenced = grey(7, 7, new int[][] {{0, 0, 0xffffffff}, {3, 2, 0xff000000},
				{4, 2, 0xff000000}, {5, 2, 0xff000000}, {6, 2, 0xff000000}});
		Effects.SetMiniEffect(fenced, 31);
		assertEquals(0, fenced.getPixel(6, 0));
		assertEquals(0, fenced.getPixel(6, 5));
		assertEquals(0xffffffff, fenced.getPixel(6, 6));

		// A fill that reaches the top-left pixel stops its west walk at column 0.
		Bitmap corner = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		corner.eraseColor(0xffffffff);
		for (int i = 0; i < 16; i++)
			corner.setPixel(4 + i % 4, 4 + i / 4, 0xff000000);
		int[] given = pixels(corner);
		Effects.SetMiniEffect(corner, 31);
		assertFalse(java.util.Arrays.equals(given, pixels(corner)));
	}

	@Test
	public void flattenTakesEveryTileInItsPlace() {
		// An 8x2 picture has a 5x2 tile of greys 100 and 120, whose mean is 110, and a white 3x2
		// one.
		Bitmap picture = grey(8, 2, new int[][] {{0, 0, 0xffffffff}});
		for (int i = 0; i < 10; i++)
			picture.setPixel(i % 5, i / 5, i % 2 == 0 ? 0xff646464 : 0xff787878);
		Effects.SetMiniEffect(picture, 35);
		// Columns 0 to 4 expect the mean 0x6e (110), and columns 5 to 7 stay white.
		for (int i = 0; i < 16; i++)
			assertEquals(i % 8 < 5 ? 0xff6e6e6e : 0xffffffff, picture.getPixel(i % 8, i / 8));
	}

	@Test
	public void aCombinedEffectGivesThePixelsOfItsTwoSteps() {
		Bitmap picture = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 144; i++)
			picture.setPixel(i % 12, i / 12, 0xff000000 | (i * 1777 % 0xffffff));
		// Runs all eight combined effects, each on a fresh copy so that every run starts from the
		// same picture.
		for (int n = 36; n < 44; n++) {
			Bitmap combined = Effects.SetMiniEffect(picture.copy(Bitmap.Config.ARGB_8888, true), n);
			Bitmap steps = picture.copy(Bitmap.Config.ARGB_8888, true);
			Effects.SetMiniEffect(steps, Effects.COMBINED[n - 36][0]);
			Effects.SetMiniEffect(steps, Effects.COMBINED[n - 36][1]);
			assertArrayEquals(pixels(steps), pixels(combined));
		}
	}
}
