/*
 * View contract for the skin list screen that adds nothing beyond lifecycle binding.
 */
package com.fentavan.appmall.view.activity.skinlist;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface SkinListView extends LifecycleProvider {

}
