package com.fentavan.appmall.view.activity.appstore;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavan.appmall.binding.StoreHomeBinding;
import com.fentavan.appmall.mvpbase.BaseActivity;

public class AppStoreActivity extends BaseActivity<AppStoreBasePresenter> implements AppStoreView {

    private StoreHomeBinding binding;

    @Override
    public AppStoreBasePresenter createPresenter() {
        return new AppStoreBasePresenter(this);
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
