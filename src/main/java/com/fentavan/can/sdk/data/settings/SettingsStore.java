/*
 * A write-only counterpart of SettingsHelper.putString that calls Settings.System.putString
 * directly and returns whether the platform reports success.
 */
package com.fentavan.can.sdk.data.settings;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Stores a value in the shared system settings (Settings.System) for other apps to read.
 */
public class SettingsStore {

    public static boolean putString(ContentResolver resolver, String name, String value) {
        return Settings.System.putString(resolver, name, value);
    }
}
