/*
 * Tests InstallReferrerFetcher under Robolectric against a scripted Play Store: a first run
 * fetches and saves the referrer, a run with saved values reuses them, and a failure or the
 * attempt limit still releases waiters. Each test resets the fetcher singleton, may hold back the
 * SDK's single executor, and then drains both the executor and the main looper with settle before
 * it checks the results and the preferences.
 */
package com.appbrain.internal;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import common.PrefsReader;
import common.SdkHub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import playstore.PlayStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerFetcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PrefsReader prefs;

    @Before
    public void setUpSdk() {
        SdkHub.init(app);
        prefs = SdkHub.getCore().getPrefs();
    }

    /** Robolectric keeps the singleton between tests, so each run of the SDK starts a new one. */
    private InstallReferrerFetcher freshFetcher() throws Exception {
        // Relies on a static field named instance, so renaming it breaks every test here; the null
        // target in set works because the field is static.
        Field instance = InstallReferrerFetcher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return InstallReferrerFetcher.getInstance(app);
    }

    /** Runs the SDK's queued background work, then what it posted to the main thread. */
    private static void settle() throws InterruptedException {
        // The executor runs one task at a time in order, so once this task runs, every task queued
        // before it has finished; the 10 second bound fails the test instead of letting it hang.
        CountDownLatch done = new CountDownLatch(1);
        SdkHub.getCore().execute(done::countDown);
        assertTrue(done.await(10, SECONDS));
        // Then runs whatever was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunFetchesSavesAndTellsTheReferrer() throws Exception {
        // The timestamps stay below 2147483647 because the saved values are read back with getInt.
        PlayStoreStandIn.install("utm_source=mail", 1700000001L, 1700000002L);
        InstallReferrerFetcher fetcher = freshFetcher();
        List<String> told = new ArrayList<>();
        synchronized (fetcher.callbacks) {
            fetcher.callbacks.add(told::add);
        }
        settle();

        InstallReferrerFetcher.InstallReferrerDetails details = fetcher.awaitReferrer(1, SECONDS);
        assertEquals("utm_source=mail", details.installReferrer);
        assertEquals(1700000001, details.referrerClickTimestamp);
        assertEquals(1700000002, details.installBeginTimestamp);
        assertEquals("utm_source=mail", prefs.getString("install_referrer", null));
        assertEquals(1700000001, prefs.getInt("referrer_click_timestamp", 0));
        assertEquals(1700000002, prefs.getInt("install_begin_timestamp", 0));
        assertEquals(1, prefs.getInt("install_referrer_attempts", 0));
        assertEquals("utm_source=mail", prefs.getString("referrer", null));
        assertEquals(Collections.singletonList("utm_source=mail"), told);
    }

    @Test
    public void laterRunReusesTheSavedReferrerWithoutConnecting() throws Exception {
        PlayStoreStandIn.install("utm_source=store", 1, 2);
        // The saved values differ from the Play Store's (3 and 4 against 1 and 2), so the asserts
        // show whether a connection took place.
        SdkHub.save(prefs.edit().putString("install_referrer", "utm_source=saved")
                .putInt("referrer_click_timestamp", 3).putInt("install_begin_timestamp", 4)
                .putInt("install_referrer_attempts", 2));
        InstallReferrerFetcher fetcher = freshFetcher();
        settle();

        InstallReferrerFetcher.InstallReferrerDetails details = fetcher.awaitReferrer(1, SECONDS);
        assertEquals("utm_source=saved", details.installReferrer);
        assertEquals(3, details.referrerClickTimestamp);
        assertEquals(4, details.installBeginTimestamp);
        // The count stays at 2, so reusing saved values does not count as an attempt.
        assertEquals(2, prefs.getInt("install_referrer_attempts", 0));
    }

    @Test
    public void failuresReleaseWaitersAndAttemptsStopAtFive() throws Exception {
        // No Play Store: the client answers SERVICE_UNAVAILABLE.
        InstallReferrerFetcher fetcher = freshFetcher();
        settle();
        // A zero count shows that the failed connection still released waiters, and the result
        // they get is null.
        assertEquals(0, fetcher.latch.getCount());
        assertNull(fetcher.awaitReferrer(10, SECONDS));
        // A failed connection still counts as one attempt.
        assertEquals(1, prefs.getInt("install_referrer_attempts", 0));

        // At the limit, even a Play Store that would answer is not asked.
        PlayStoreStandIn.install("utm_source=store", 1, 2);
        SdkHub.save(prefs.edit().putInt("install_referrer_attempts", 5));
        // Occupies the single executor thread, so nothing queued after it can run until the
        // callback below is registered and the gate opens.
        CountDownLatch gate = new CountDownLatch(1);
        SdkHub.getCore().execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        fetcher = freshFetcher();
        List<String> told = new ArrayList<>();
        synchronized (fetcher.callbacks) {
            fetcher.callbacks.add(told::add);
        }
        gate.countDown();
        settle();
        assertEquals(0, fetcher.latch.getCount());
        assertNull(fetcher.awaitReferrer(10, SECONDS));
        // The count stays at 5 rather than becoming 6, which shows that no connection was tried.
        assertEquals(5, prefs.getInt("install_referrer_attempts", 0));
        // The cast makes asList get one null element instead of a null array, so the callback must
        // have been told null exactly once.
        assertEquals(Arrays.asList((String) null), told);
    }
}
