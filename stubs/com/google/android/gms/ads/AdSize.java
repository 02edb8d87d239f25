// Stand-in for the ads SDK, which no registry here serves: only what MainActivity uses.
package com.google.android.gms.ads;

/**
 * A banner's size in dp; -1 means the full width of its parent.
 */
public class AdSize {
    /** The full width, 50 dp high, as on a phone. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
