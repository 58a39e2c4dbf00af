package com.fentavan.appmall.mvpbase;

import scope.RxObservable;

public interface LifecycleProvider {

	<T> RxObservable<T> bindToLifecycle();
}
