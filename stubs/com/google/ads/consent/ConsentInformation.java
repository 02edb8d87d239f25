// Stand-in for the consent library, which no registry here serves: only what MainActivity uses.
// It has no location lookup: a lookup answers "not in the EEA" unless a test's own call says
// otherwise through setLocationInEeaOrUnknown or setFailure.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;

    private final Context context;
    private boolean locationInEeaOrUnknown = false;
    private String failure = null;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /**
     * One instance for each application, so a new application starts with the plain answer.
     */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ConsentInformation(application);
        }
        return instance;
    }

    /**
     * Answers on the main thread once this call has returned, as the real lookup answers later.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // publisherIds is ignored and nothing is fetched, unlike the real library, which looks the
        // status up over the network and can answer with any status.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onFailedToUpdateConsentInfo(failure);
                } else {
                    listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return locationInEeaOrUnknown;
    }

    /** For tests only: the location that later lookups report. */
    public void setLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        locationInEeaOrUnknown = inEeaOrUnknown;
    }

    /** For tests only: later lookups fail with this reason; null lets them answer again. */
    public void setFailure(String reason) {
        failure = reason;
    }
}
