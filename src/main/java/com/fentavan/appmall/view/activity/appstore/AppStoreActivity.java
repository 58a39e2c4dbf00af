/*
 * Inflates the store home layout and gives the binding to AppStorePresenter, which builds its own
 * AppStoreModel. Both setBinding and loadData have empty bodies in the presenter, so this screen
 * shows only the inflated layout.
 */
package com.fentavan.appmall.view.activity.appstore;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavan.appmall.binding.StoreHomeBinding;
import com.fentavan.appmall.mvpbase.BaseActivity;

public class AppStoreActivity extends BaseActivity<AppStorePresenter> implements AppStoreView {

    private StoreHomeBinding binding;

    @Override
    public AppStorePresenter createPresenter() {
        return new AppStorePresenter(this);
    }

    @Override
    public ViewGroup createRootView() {
        binding=StoreHomeBinding.inflate(LayoutInflater.from(this));

        return binding.getRoot();
    }

    @Override
    public void initData() {


        presenter.loadData();
    }

    @Override
    public void initViews() {

        presenter.setBinding(binding);
    }




}
