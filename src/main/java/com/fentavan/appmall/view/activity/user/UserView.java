/*
 * Adds no methods; UserPresenter uses only bindToLifecycle from LifecycleProvider.
 */
package com.fentavan.appmall.view.activity.user;

import com.fentavan.appmall.mvpbase.LifecycleProvider;

public interface UserView extends LifecycleProvider{
    //该接口继承LifecycleProvider， 实现Rxjava绑定生命周期
}
