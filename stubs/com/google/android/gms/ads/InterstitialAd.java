// Stand-in for the ads SDK, which no registry here serves: only what MainActivity uses.
// It shows nothing: show() counts the ad as shown, and the listener hears it closed right after.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The ad counts as loaded from here on. */
    public void loadAd(AdRequest request) {
        // Loads at once and never fails or calls onAdLoaded, unlike the SDK, which loads over the
        // network first.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Counts the ad as shown; the close is posted to the main thread, never called from in here,
     * as when a person closes a real ad later.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
