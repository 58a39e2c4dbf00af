/*
 * View contract for this detail screen that adds nothing beyond LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.detail;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface DetailView extends LifecycleProvider {


}
