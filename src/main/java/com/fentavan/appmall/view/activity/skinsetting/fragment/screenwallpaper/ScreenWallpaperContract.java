/*
 * Marker contract for the screen wallpaper view, adding nothing to LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.skinsetting.fragment.screenwallpaper;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface ScreenWallpaperContract extends LifecycleProvider {
}
