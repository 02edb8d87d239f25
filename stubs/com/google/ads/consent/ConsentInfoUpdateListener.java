// Stand-in for the consent library, which no registry here serves: only what MainActivity uses.
package com.google.ads.consent;

/**
 * Receives the answer of a consent lookup, on the main thread.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
