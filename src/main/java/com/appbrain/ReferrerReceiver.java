/*
 * Stores an install referrer in the SDK's preferences under one key, then hands it to the callback
 * when one is given.
 */
package com.appbrain;

import android.content.Context;

import common.ReferrerCallback;
import common.SdkHub;

/**
 * Takes the install referrer once it is known.
 */
public final class ReferrerReceiver {
    private ReferrerReceiver() {
    }

    /**
     * Keeps the referrer in the SDK preferences under "referrer" and passes it to the callback,
     * when one is given.
     */
    public static void handleReferrer(Context context, String referrer, ReferrerCallback callback) {
        // getCore is null until SdkHub.init has run, so calling this earlier throws
        // NullPointerException; apply makes the value readable at once, before the callback runs.
        SdkHub.save(SdkHub.getCore().getPrefs().edit().putString("referrer", referrer));
        if (callback != null) {
            callback.accept(referrer);
        }
    }
}
