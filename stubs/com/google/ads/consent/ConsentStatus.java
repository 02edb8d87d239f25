// Stand-in for the consent library, which no registry here serves: only what MainActivity uses.
package com.google.ads.consent;

/**
 * The consent status that a lookup passes to its listener. The stand-in knows none, so it always
 * passes UNKNOWN.
 */
public enum ConsentStatus {
    /**
     * The library also has PERSONALIZED and NON_PERSONALIZED.
     */
    UNKNOWN
}
