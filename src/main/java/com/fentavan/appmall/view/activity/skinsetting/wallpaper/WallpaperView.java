package com.fentavan.appmall.view.activity.skinsetting.wallpaper;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

/**
 * Adds nothing of its own beyond LifecycleProvider.
 */
public interface WallpaperView extends LifecycleProvider {

}
