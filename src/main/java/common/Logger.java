/*
 * Sends warnings and errors to android.util.Log, always under the one tag; error also logs the
 * throwable's stack trace.
 */
package common;

import android.util.Log;

/**
 * Writes the SDK's messages to Android's log under the SDK's tag.
 */
public final class Logger {
    private static final String TAG = "Nimbus";

    private Logger() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
