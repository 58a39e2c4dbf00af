/*
 * Marker interface for the version screen that adds nothing beyond LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.version;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface VersionView extends LifecycleProvider {
}
