package com.other;

import android.graphics.Bitmap;

/**
 * The state that the screens hand on to each other, the ad unit ids and the blur.
 */
public class Global {
	public static Bitmap bitmap, finalcropbitmap;
	// Google's published test ad units.
	public static String interid = "ca-app-pub-3940256099942544/1033173712";
	public static String bannerid = "ca-app-pub-3940256099942544/6300978111";
	public static String moreapp = "Syvano";

	/**
	 * A new bitmap of the same size: a box blur of the given radius across, then down. The source
	 * stays unchanged.
	 */
	public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
		int w = sentBitmap.getWidth(), h = sentBitmap.getHeight();
		int[] pix = new int[w * h];
		sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
		pix = boxBlur(boxBlur(pix, h, w, 1, w, radius), w, h, w, 1, radius);
		return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each pixel of each line with its neighbours within radius along the line. The
	 * channel sums slide along the line, one pixel in and one out per step.
	 */
	private static int[] boxBlur(int[] src, int lines, int len, int step, int lineStep, int radius) {
		int[] out = new int[src.length];
		for (int l = 0; l < lines; l++) {
			int[] sum = new int[4];
			int n = 0;
			for (int i = -radius; i < len; i++) {
				if (i + radius < len) {
					n += add(sum, src[l * lineStep + (i + radius) * step], 1);
				}
				if (i - radius > 0) {
					n += add(sum, src[l * lineStep + (i - radius - 1) * step], -1);
				}
				if (i >= 0) {
					for (int s = 0; s < 4; s++) {
						out[l * lineStep + i * step] |= sum[s] / n << s * 8;
					}
				}
			}
		}
		return out;
	}

	/** Adds sign times each channel of colour to sum, and returns sign. */
	private static int add(int[] sum, int colour, int sign) {
		for (int s = 0; s < 4; s++) {
			sum[s] += sign * (colour >>> s * 8 & 0xff);
		}
		return sign;
	}
}
