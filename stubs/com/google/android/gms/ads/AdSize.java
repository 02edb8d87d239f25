// Stand-in for the ads SDK, which no registry here serves: only what MainActivity uses.
package com.google.android.gms.ads;

/**
 * A banner's height in dp; a banner takes the full width of its parent.
 */
public class AdSize {
    /** 50 dp high, as on a phone. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
