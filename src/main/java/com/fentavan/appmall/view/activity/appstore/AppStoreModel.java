/*
 * Holds only its AppStorePresenter through ModelHolder; it adds no requests or downloads of its
 * own.
 */
package com.fentavan.appmall.view.activity.appstore;

import com.fentavan.appmall.mvpbase.ModelHolder;

public class AppStoreModel extends ModelHolder<AppStorePresenter> {


    public AppStoreModel(AppStorePresenter presenter) {
        super(presenter);
    }
}
