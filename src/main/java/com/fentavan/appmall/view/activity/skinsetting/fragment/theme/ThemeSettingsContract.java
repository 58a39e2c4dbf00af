/*
 * Marker contract for the theme settings view, adding nothing to LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.skinsetting.fragment.theme;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface ThemeSettingsContract extends LifecycleProvider {
}
