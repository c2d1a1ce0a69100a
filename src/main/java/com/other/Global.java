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

	/** Averages each pixel of each line with its neighbours within radius along the line. */
	private static int[] boxBlur(int[] src, int lines, int len, int step, int lineStep, int radius) {
		int[] out = new int[src.length];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
					int c = src[l * lineStep + k * step];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				out[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return out;
	}
}
