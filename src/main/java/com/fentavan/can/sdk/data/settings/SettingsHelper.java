/*
 * Thin static wrappers over Settings.System. getString turns a missing entry into an empty string,
 * so callers never receive null, and putString returns the platform's own success flag unchanged.
 */
package com.fentavan.can.sdk.data.settings;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads and writes the shared system settings (Settings.System) by name.
 */
public class SettingsHelper {

    /**
     * @return the stored value, or "" when the name was never set
     */
    public static String getString(ContentResolver resolver, String name) {
        String value = Settings.System.getString(resolver, name);
        return value == null ? "" : value;
    }

    public static boolean putString(ContentResolver resolver, String name, String value) {
        return Settings.System.putString(resolver, name, value);
    }
}
