package com.fentavan.appmall.view.activity.appstore;

import android.content.Context;

import com.fentavan.appmall.binding.StoreHomeBinding;
import com.fentavan.appmall.mvpbase.BasePresenter;

public class AppStoreBasePresenter extends BasePresenter<AppStoreView,AppStorePresenter> {

    public AppStoreBasePresenter(Context context) {
        super(context);

        super.setModel(new AppStorePresenter(this));
    }

    public void loadData() {


    }

    public void setBinding(StoreHomeBinding binding) {
    }

}
