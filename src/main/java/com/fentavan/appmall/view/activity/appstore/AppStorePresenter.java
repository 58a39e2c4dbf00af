/*
 * Store presenter that creates its AppStoreModel in the constructor and passes itself to it;
 * loadData and setBinding have empty bodies.
 */
package com.fentavan.appmall.view.activity.appstore;

import android.content.Context;

import com.fentavan.appmall.binding.StoreHomeBinding;
import com.fentavan.appmall.mvpbase.BasePresenter;

public class AppStorePresenter extends BasePresenter<AppStoreView,AppStoreModel> {

    public AppStorePresenter(Context context) {
        super(context);

        super.setModel(new AppStoreModel(this));
    }

    public void loadData() {


    }

    public void setBinding(StoreHomeBinding binding) {
    }

}
