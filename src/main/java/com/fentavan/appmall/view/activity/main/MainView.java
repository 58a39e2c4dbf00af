/*
 * Contract for the main screen; it adds nothing to LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.main;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface MainView extends LifecycleProvider {

}
