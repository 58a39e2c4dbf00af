package com.fentavan.appmall.view.activity.appstore;

import com.fentavan.appmall.mvpbase.ModelHolder;

public class AppStorePresenter extends ModelHolder<AppStoreBasePresenter> {


    public AppStorePresenter(AppStoreBasePresenter host) {
        super(host);
    }
}
