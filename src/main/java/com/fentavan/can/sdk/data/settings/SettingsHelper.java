package com.fentavan.can.sdk.data.settings;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads and writes the shared system settings (Settings.System) by name.
 */
public class SettingsHelper {

    /**
     * @return the stored value, or null when the name was never set
     */
    public static String getString(ContentResolver resolver, String name) {
        return Settings.System.getString(resolver, name);
    }

    public static boolean putString(ContentResolver resolver, String name, String value) {
        return Settings.System.putString(resolver, name, value);
    }
}
