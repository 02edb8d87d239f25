// Stand-in for the ads SDK, which no registry here serves: only what MainActivity uses.
package com.google.android.gms.ads;

/**
 * A request for an ad. The stand-in's requests carry nothing.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
