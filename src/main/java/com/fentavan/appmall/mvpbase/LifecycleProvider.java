/*
 * Contract for views that hand out AutoDispose converters tied to their own lifecycle.
 */
package com.fentavan.appmall.mvpbase;

import autodispose2.AutoDisposeConverter;

public interface LifecycleProvider {

	<T> AutoDisposeConverter<T> bindToLifecycle();
}
