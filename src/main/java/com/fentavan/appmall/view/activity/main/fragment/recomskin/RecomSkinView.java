/*
 * Contract for the recommended-tile page; it adds nothing to LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.main.fragment.recomskin;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface RecomSkinView extends LifecycleProvider {


}
