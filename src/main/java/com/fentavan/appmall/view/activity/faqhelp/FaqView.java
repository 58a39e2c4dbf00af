/*
 * Help screen view contract, adding nothing to LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.faqhelp;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface FaqView extends LifecycleProvider {
}
