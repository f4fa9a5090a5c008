/*
 * Completes one install referrer connection started by InstallReferrerFetcher. On an OK response
 * it reads the details, stores them on the fetcher and saves them under the keys the fetcher loads
 * on later runs. It then passes the string to ReferrerReceiver.handleReferrer and notifies the
 * fetcher's callbacks. For every response code, and after any exception caught while handling OK,
 * it closes the connection and releases the fetcher's latch.
 */
package com.appbrain.internal;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appbrain.ReferrerReceiver;

import common.Logger;
import common.ReferrerCallback;
import common.SdkHub;

/**
 * State listener for the install referrer connection.
 */
final class ReferrerStateListener implements InstallReferrerStateListener {
    final InstallReferrerFetcher fetcher;
    final Context context;
    final InstallReferrerClient client;
    final long requestTime;

    ReferrerStateListener(InstallReferrerFetcher fetcher, Context context,
            InstallReferrerClient client, long requestTime) {
        this.fetcher = fetcher;
        this.context = context;
        this.client = client;
        this.requestTime = requestTime;
    }

    /**
     * Nothing reconnects here; the latch is released only from onInstallReferrerSetupFinished.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Codes other than OK and DEVELOPER_ERROR skip the switch with no referrer set. Waiters
        // are then released with null, and the attempt already saved still counts.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                Logger.warn("developer error");
                break;

            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    ReferrerDetails resp = client.getInstallReferrer();
                    // A null referrer becomes an empty string, so it is saved as non-null and
                    // later runs load it instead of connecting again.
                    String referrer =
                            resp.getInstallReferrer() != null ? resp.getInstallReferrer() : "";
                    fetcher.referrer =
                            new InstallReferrerFetcher.InstallReferrerDetails(referrer,
                                    resp.getReferrerClickTimestampSeconds(),
                                    resp.getInstallBeginTimestampSeconds());
                    SdkHub.save(SdkHub.getCore().getPrefs().edit()
                            .putString("install_referrer", referrer)
                            .putInt("install_begin_timestamp",
                                    fetcher.referrer.installBeginTimestamp)
                            .putInt("referrer_click_timestamp",
                                    fetcher.referrer.referrerClickTimestamp));
                    ReferrerReceiver.handleReferrer(context, referrer, null);
                    synchronized (fetcher.callbacks) {
                        for (ReferrerCallback cb : fetcher.callbacks) {
                            cb.accept(fetcher.referrer.installReferrer);
                        }
                    }
                } catch (Exception ex) {
                    // Anything set before the failure stays on the fetcher, and the steps after
                    // the switch still run.
                    Logger.error("handle_referrer_resp", ex);
                }
        }
        client.endConnection();
        fetcher.latch.countDown();
    }
}
