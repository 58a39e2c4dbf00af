/*
 * Marker view contract for the system info screen, adding nothing to LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.sysinfo;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface SysInfoView extends LifecycleProvider {

}
