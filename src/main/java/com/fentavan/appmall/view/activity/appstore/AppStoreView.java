/*
 * Store view contract that adds nothing to LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.appstore;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface AppStoreView extends LifecycleProvider {


}
