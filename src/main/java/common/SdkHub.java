/*
 * Holds the SDK's shared state: init builds the one core with its preferences, getCore returns it,
 * and all background work goes through one static executor.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's core: its preferences and the one background thread its work runs on. Made by
 * init with the app's Context.
 */
public final class SdkHub {
    /**
     * One thread runs the tasks in the order they are submitted, and it is static, so every core
     * shares it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile SdkHub core;

    private final PrefsReader prefs;

    private SdkHub(Context context) {
        prefs = new PrefsReader(context.getSharedPreferences("nimbus_sdk", Context.MODE_PRIVATE));
    }

    /**
     * Sets the SDK up with the app's Context. Call it before anything else in the SDK.
     */
    public static void init(Context context) {
        core = new SdkHub(context.getApplicationContext());
    }

    public static SdkHub getCore() {
        return core;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public PrefsReader getPrefs() {
        return prefs;
    }

    public static void save(SharedPreferences.Editor editor) {
        // apply updates the in-memory values at once and writes them to disk in the background,
        // reporting no failure.
        editor.apply();
    }
}
