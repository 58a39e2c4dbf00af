/*
 * Marker view contract for the skin detail screen, adding nothing to LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.skinsetting.detail;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface SkinDetailView extends LifecycleProvider {
}
