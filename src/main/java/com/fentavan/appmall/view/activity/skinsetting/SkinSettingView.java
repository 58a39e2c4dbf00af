/*
 * View contract for the skin settings screen that adds only lifecycle binding.
 */
package com.fentavan.appmall.view.activity.skinsetting;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface SkinSettingView extends LifecycleProvider {

}
