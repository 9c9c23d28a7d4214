/*
 * Applies numbered image effects to a mutable bitmap in place and returns that same bitmap. Both
 * public entry points go through apply. apply hands each neighbourhood effect to its filter class,
 * runs a combined effect by calling itself twice, and sends the remaining numbers to filterPixels.
 * filterPixels copies all pixels into an array, maps each one through filterPixel or an
 * HSBAdjustFilter, and writes them back. The per-pixel helpers all build their result with rgb and
 * clamp, so alpha is kept and every channel lands in 0..255.
 */
package com.pi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * The effects of R.array.effects, in the same order. Each one works in place on the mutable
 * bitmap it is given and returns it.
 */
public class Effects {

	/**
	 * apply reads any number above FLATTEN as an index into COMBINED, and sends numbers that have
	 * no case of their own to filterPixels, so FLATTEN must stay the highest single effect.
	 */
	static final int ORIGINAL = 0, GRAYSCALE = 1, SEPIA = 2, NEGATIVE = 3, BLACK_WHITE = 4,
			POSTERIZE = 5, SOLARIZE = 6, WARM = 7, COOL = 8, SWAP = 9, SWAP_BACK = 10,
			BRIGHTER = 11, DARKER = 12, VIVID = 13, MUTED = 14, GLOW = 15, MORE_CONTRAST = 16,
			LESS_CONTRAST = 17, BLUR = 18, STRONG_BLUR = 19, BOX_BLUR = 20, EDGES = 21,
			SKETCH = 22, OIL = 23, FINE_OIL = 24, THICK_OIL = 25, OIL2 = 26, WATERCOLOUR = 27,
			FINE_WATERCOLOUR = 28, SMART_BLUR = 29, SOFT_FOCUS = 30, CONTOURS = 31, SMOOTH = 32,
			STRONG_SMOOTH = 33, LIGHT_SMOOTH = 34, FLATTEN = 35;

	/**
	 * Effects 36 to 43 run two of the effects above, one after the other.
	 */
	static final int[][] COMBINED = {
		{SEPIA, LESS_CONTRAST},		// Vintage
		{GRAYSCALE, MORE_CONTRAST},	// Noir
		{FLATTEN, POSTERIZE},		// Cartoon
		{BLUR, GLOW},				// Dream
		{VIVID, MORE_CONTRAST},		// Pop
		{MUTED, BRIGHTER},			// Faded
		{DARKER, COOL},				// Night
		{FINE_OIL, POSTERIZE}};		// Comic

	/**
	 * The weights add up to 16, so dividing by 16 leaves a flat area unchanged; the centre weight
	 * becomes 4/16 = 0.25.
	 */
	static final double[] BLUR_KERNEL = normalize(new double[] {1, 2, 1, 2, 4, 2, 1, 2, 1}, 16);
	static final double[] BOX_KERNEL = normalize(new double[] {1, 1, 1, 1, 1, 1, 1, 1, 1}, 9);
	/**
	 * A 5x5 kernel whose weights add up to 256.
	 */
	static final double[] STRONG_KERNEL = strongKernel();

	/**
	 * Applies the effect and, with UIupdate, shows the result in SetEffect.ivMain and dismisses
	 * SetEffect.progress on the UI thread.
	 */
	public static Bitmap SetEffect(final Bitmap bitmap, int effect, boolean UIupdate) {
		// The filtering runs on the calling thread, and the UI work is posted only after it
		// finishes, so the view always shows the finished bitmap.
		apply(bitmap, effect, UIupdate);
		if (UIupdate) {
			// The main-looper Handler lets this method run on a background thread while ivMain and
			// progress are only touched on the UI thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					SetEffect.ivMain.setImageBitmap(bitmap);
					SetEffect.progress.dismiss();
				}
			});
		}
		return bitmap;
	}

	/**
	 * Applies the effect to a thumbnail, without touching the UI.
	 */
	public static Bitmap SetMiniEffect(Bitmap bitmap, int effect) {
		// Passing false matters for FLATTEN, where the flag reaches SmartBlurDetailRemove.
		return apply(bitmap, effect, false);
	}

	static Bitmap apply(Bitmap bitmap, int effect, boolean UIupdate) {
		switch (effect) {
		case ORIGINAL:
			break;
		case BLUR:
			new Gaussian().filter(bitmap, BLUR_KERNEL, 3);
			break;
		case STRONG_BLUR:
			new Gaussian().filter(bitmap, STRONG_KERNEL, 5);
			break;
		case BOX_BLUR:
			new Gaussian().filter(bitmap, BOX_KERNEL, 3);
			break;
		case EDGES:
			// The Sobel pass reads and writes the same bitmap, which has already been turned grey.
			apply(bitmap, GRAYSCALE, UIupdate);
			Sobel sobel = new Sobel();
			sobel.init(bitmap, bitmap, bitmap.getWidth(), bitmap.getHeight());
			sobel.process();
			break;
		case SKETCH:
			// Inverting the edge map turns it dark-on-light.
			apply(bitmap, EDGES, UIupdate);
			apply(bitmap, NEGATIVE, UIupdate);
			break;
		case OIL:
			new KuwaharaFilter().filter(bitmap);
			break;
		case FINE_OIL:
			new KuwaharaFilter(5).filter(bitmap);
			break;
		case THICK_OIL:
			new KuwaharaFilter2().filter(bitmap);
			break;
		case OIL2:
			new KuwaharaFilter2(7).filter(bitmap);
			break;
		case WATERCOLOUR:
			new KuwaharaFilterNET().filter(bitmap, bitmap);
			break;
		case FINE_WATERCOLOUR:
			new KuwaharaFilterNET(5).filter(bitmap, bitmap);
			break;
		case SMART_BLUR:
			new SmartBlurFilter().filter(bitmap, bitmap);
			break;
		case SOFT_FOCUS:
			new SmartBlurFilter2().filter(bitmap);
			break;
		case CONTOURS:
			new SmartBlurFilterAVG().filter(bitmap);
			break;
		case SMOOTH:
			new SmartBlurFilterStrong().filter(bitmap);
			break;
		case STRONG_SMOOTH:
			new SmartBlurFilterStrong(12, 40).filter(bitmap);
			break;
		case LIGHT_SMOOTH:
			new SmartBlurFilterStrong(4, 20).filter(bitmap);
			break;
		case FLATTEN:
			new SmartBlurDetailRemove().filter(bitmap, UIupdate);
			break;
		default:
			// Effect 36 gives index 36 - 35 - 1 = 0, {SEPIA, LESS_CONTRAST}, and effect 43 gives
			// index 7, {FINE_OIL, POSTERIZE}.
			if (effect > FLATTEN) {
				apply(bitmap, COMBINED[effect - FLATTEN - 1][0], UIupdate);
				apply(bitmap, COMBINED[effect - FLATTEN - 1][1], UIupdate);
			} else
				filterPixels(bitmap, effect);
		}
		return bitmap;
	}

	/**
	 * Runs one of the per-pixel effects, GRAYSCALE to LESS_CONTRAST, over every pixel.
	 */
	static void filterPixels(Bitmap bitmap, int effect) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = new int[w * h];
		// The array is row-major with stride w, so pixel (x, y) sits at y * w + x; it holds w * h
		// ints.
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// hsb stays null for the effects that filterPixel handles itself.
		HSBAdjustFilter hsb = null;
		switch (effect) {
		case BRIGHTER:
			hsb = new HSBAdjustFilter(0, 0, 0.2f, 0);
			break;
		case DARKER:
			hsb = new HSBAdjustFilter(0, 0, -0.2f, 0);
			break;
		case VIVID:
			hsb = new HSBAdjustFilter(0, 0, 0, 0.5f);
			break;
		case MUTED:
			hsb = new HSBAdjustFilter(0, -0.5f, 0, 0);
			break;
		case GLOW:
			hsb = new HSBAdjustFilter(0, 0, 0, 0, 0.3f);
			break;
		}
		for (int i = 0; i < pix.length; i++)
			pix[i] = hsb != null ? hsb.filterRGB(pix[i]) : filterPixel(pix[i], effect);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
	}

	static int filterPixel(int argb, int effect) {
		// Alpha is kept in place, unshifted, so rgb can OR it straight back.
		int a = argb & 0xff000000;
		int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
		int v = brightness(argb);
		switch (effect) {
		case GRAYSCALE:
			return rgb(a, v, v, v);
		case SEPIA:
			// For a brightness of 116 this gives 156, 136, 96 (0x9c8860); for white it gives 295,
			// 275, 235, which clamp to 0xffffeb.
			return rgb(a, v + 40, v + 20, v - 20);
		case NEGATIVE:
			return rgb(a, 255 - r, 255 - g, 255 - b);
		case BLACK_WHITE:
			// Grey 0x80 (128) turns white, and brightness 116 turns black with the original alpha
			// kept.
			return v >= 128 ? a | 0xffffff : a;
		case POSTERIZE:
			// Integer division maps each channel to a step of 0 to 3, and multiplying by 85 gives
			// 0, 85, 170 or 255; for 200, 100, 50 that is 255, 85, 0.
			return rgb(a, r / 64 * 85, g / 64 * 85, b / 64 * 85);
		case SOLARIZE:
			return rgb(a, r > 127 ? 255 - r : r, g > 127 ? 255 - g : g, b > 127 ? 255 - b : b);
		case WARM:
			return rgb(a, r + 30, g, b - 30);
		case COOL:
			return rgb(a, r - 30, g, b + 30);
		case SWAP:
			// SWAP takes (r, g, b) to (g, b, r) and SWAP_BACK takes (r, g, b) to (b, r, g), so
			// SWAP followed by SWAP_BACK restores the pixel.
			return rgb(a, g, b, r);
		case SWAP_BACK:
			return rgb(a, b, r, g);
		case MORE_CONTRAST:
			// With a factor of 1.5, 200, 100, 50 become 236, 86, 11.
			return ChangeContrast(argb, 1.5);
		case LESS_CONTRAST:
			return ChangeContrast(argb, 0.6);
		}
		// Any other effect number leaves the pixel as it was.
		return argb;
	}

	/**
	 * The mean of red, green and blue.
	 */
	public static int brightness(int argb) {
		return (((argb >> 16) & 0xff) + ((argb >> 8) & 0xff) + (argb & 0xff)) / 3;
	}

	/**
	 * Moves each channel away from 128 by the factor c; c = 1 leaves the colour as it is.
	 */
	public static int ChangeContrast(int argb, double c) {
		int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
		// The int cast truncates before clamp; with c = 0.6, 200 gives 128 + 43.2, which becomes
		// 171.
		return rgb(argb & 0xff000000, (int) (128 + (r - 128) * c), (int) (128 + (g - 128) * c),
				(int) (128 + (b - 128) * c));
	}

	static int rgb(int alpha, int r, int g, int b) {
		// Each channel is clamped before it is shifted, so an out-of-range value cannot spill into
		// the next channel.
		return alpha | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
	}

	static int clamp(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}

	/**
	 * Divides the array in place and returns the same array; sum must be the total of the weights
	 * for flat areas to keep their value.
	 */
	static double[] normalize(double[] kernel, double sum) {
		for (int i = 0; i < kernel.length; i++)
			kernel[i] /= sum;
		return kernel;
	}

	static double[] strongKernel() {
		int[] row = {1, 4, 6, 4, 1};
		double[] kernel = new double[25];
		for (int i = 0; i < 25; i++)
			kernel[i] = row[i / 5] * row[i % 5];
		return normalize(kernel, 256);
	}
}
