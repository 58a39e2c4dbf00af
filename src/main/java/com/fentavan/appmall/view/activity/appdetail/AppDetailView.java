/*
 * Detail view contract that adds no methods beyond LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.appdetail;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface AppDetailView extends LifecycleProvider {

}
