/*
 * Adds nothing to LifecycleProvider; the presenter only needs its bindToLifecycle.
 */
package com.fentavan.appmall.view.activity.setting;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface SettingView extends LifecycleProvider {
}
