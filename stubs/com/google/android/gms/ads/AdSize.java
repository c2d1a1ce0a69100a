// Stand-in for Google's ad SDK, which no registry here serves.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
