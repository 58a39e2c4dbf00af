/*
 * Marker view for the recommend-app presenter, adding nothing to LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.main.recommend;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface RecommendAppView extends LifecycleProvider {
}
