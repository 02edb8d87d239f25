// Stand-in for the ads SDK, which no registry here serves: only what MainActivity uses.
package com.google.android.gms.ads;

/**
 * Told what becomes of an ad; each callback does nothing until overridden.
 */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }
}
