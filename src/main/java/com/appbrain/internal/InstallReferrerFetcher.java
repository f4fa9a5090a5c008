/*
 * Fetches the install referrer once per process and hands it to waiting threads and registered
 * callbacks. getInstance creates the single instance, and its constructor queues work on the
 * SdkHub core executor. That work loads the saved referrer and the attempt count from prefs. It
 * then either reports the saved result at once, or counts a new attempt and opens an
 * InstallReferrerClient connection that ReferrerStateListener completes. The latch, the referrer
 * and the callback list are package-visible because that listener writes the referrer, notifies
 * the callbacks and releases the latch.
 */
package com.appbrain.internal;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;

import common.Logger;
import common.PrefsReader;
import common.ReferrerCallback;
import common.SdkHub;
import events.EventType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the install referrer through the Install Referrer API. Gives up after five attempts,
 * counted across runs.
 */
public final class InstallReferrerFetcher {
    private static InstallReferrerFetcher instance;

    /**
     * Volatile because it is written on the executor or the referrer service thread and read by
     * awaitReferrer on the caller's thread.
     */
    volatile InstallReferrerDetails referrer;
    /**
     * With a count of one, the first countDown releases every waiter and later calls have no
     * effect.
     */
    final CountDownLatch latch = new CountDownLatch(1);
    final List<ReferrerCallback> callbacks = new ArrayList<>();
    private int attempts;

    private InstallReferrerFetcher(final Context context) {
        SdkHub.getCore().execute(new Runnable() {
            @Override
            public void run() {
                PrefsReader prefs = SdkHub.getCore().getPrefs();
                // The attempt count is kept in prefs across restarts, so after five runs no
                // further connection is opened.
                attempts = prefs.getInt("install_referrer_attempts", 0);
                String savedReferrer = prefs.getString("install_referrer", null);
                if (savedReferrer != null) {
                    // The timestamps are read back with getInt and default 0, matching the putInt
                    // calls in ReferrerStateListener.
                    referrer = new InstallReferrerDetails(savedReferrer,
                            prefs.getInt("referrer_click_timestamp", 0),
                            prefs.getInt("install_begin_timestamp", 0));
                }

                if (referrer != null || attempts >= 5) {
                    latch.countDown();
                    synchronized (callbacks) {
                        for (ReferrerCallback callback : callbacks) {
                            // Callbacks get null when attempts ran out with nothing saved, and the
                            // saved string otherwise.
                            callback.accept(referrer != null ? referrer.installReferrer : null);
                        }
                    }
                    return;
                }
                attempts++;
                // The attempt is saved before connecting, so a run that ends mid-connection still
                // counts toward the limit of five.
                SdkHub.save(SdkHub.getCore().getPrefs().edit()
                        .putInt("install_referrer_attempts", attempts));
                try {
                    final long requestTime = SystemClock.elapsedRealtime();
                    final InstallReferrerClient client =
                            InstallReferrerClient.newBuilder(context).build();
                    client.startConnection(
                            new ReferrerStateListener(InstallReferrerFetcher.this,
                                    context, client, requestTime));
                } catch (Throwable e) {
                    // These two errors mean the install referrer library is absent at runtime;
                    // they are recorded as an event and logged, and any other failure goes to
                    // Logger only. In both cases no listener exists to release the latch, so
                    // awaitReferrer waits its full time.
                    if (e instanceof NoClassDefFoundError || e instanceof ClassNotFoundException) {
                        EventTracker.get().record(EventTracker.createEvent(
                                EventType.REFERRER_DEP_NOT_PRESENT), false);
                        Log.println(
                                Log.ERROR, "Nimbus", "Couldn't find referrer API dependency. " +
                                        "Please check https://docs.nimbus.example/setup" +
                                        " for the correct Nimbus SDK setup.");
                    } else {
                        Logger.error("conn installref", e);
                    }
                }
            }
        });
    }

    public static synchronized InstallReferrerFetcher getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // does not hold on to an activity.
            instance = new InstallReferrerFetcher(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Waits for the referrer to be fetched for the given amount of time. If it can't be fetched in
     * that time, null is returned.
     */
    final InstallReferrerDetails awaitReferrer(int time, TimeUnit unit) {
        try {
            latch.await(time, unit);
        } catch (InterruptedException e) {
            // awaiting referrer interrupted
        }
        // Returns whatever is set when the wait ends. A timeout or interrupt before the listener
        // finishes gives null, unless a saved referrer was loaded first.
        return referrer;
    }

    public static final class InstallReferrerDetails {
        /**
         * The install referrer string.
         */
        public final String installReferrer;

        /**
         * The Unix timestamp (in seconds) when the user clicked the referral link.
         */
        public final int referrerClickTimestamp;

        /**
         * The Unix timestamp (in seconds) when the install started.
         */
        public final int installBeginTimestamp;

        public InstallReferrerDetails(String installReferrer, long referrerClickTimestamp,
                long installBeginTimestamp) {
            this.installReferrer = installReferrer;
            // The narrowing cast keeps the low 32 bits; a timestamp in seconds fits while it stays
            // at or below 2147483647.
            this.referrerClickTimestamp = (int) referrerClickTimestamp;
            this.installBeginTimestamp = (int) installBeginTimestamp;
        }

        @Override
        public String toString() {
            return "InstallReferrerDetails{" +
                    "installReferrer='" + installReferrer + '\'' +
                    ", referrerClickTimestamp=" + referrerClickTimestamp +
                    ", installBeginTimestamp=" + installBeginTimestamp +
                    '}';
        }
    }
}
