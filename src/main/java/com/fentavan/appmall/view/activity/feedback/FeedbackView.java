/*
 * Feedback screen view contract, adding nothing to LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.feedback;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface FeedbackView extends LifecycleProvider {
}
