/*
 * Reads the SDK's SharedPreferences, giving back the default when a key is absent.
 */
package common;

import android.content.SharedPreferences;

/**
 * Reads the SDK's preferences. Writes go through edit() and SdkHub.save.
 */
public final class PrefsReader {
    private final SharedPreferences prefs;

    /**
     * Package-private, so only code in common, such as SdkHub, creates one.
     */
    PrefsReader(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Changes made on this editor take effect only once it is passed to SdkHub.save.
     */
    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }
}
