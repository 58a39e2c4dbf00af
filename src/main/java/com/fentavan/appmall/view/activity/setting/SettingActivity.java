/*
 * Hosts the settings screen: it inflates the AboutBinding as its root view, hands that binding to
 * a SettingPresenter, wires the back image and leaves the rest of the setup to the presenter. On
 * destroy it releases the presenter and drops its reference.
 */
package com.fentavan.appmall.view.activity.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.AboutBinding;
import com.fentavan.appmall.mvpbase.BaseActivity;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingView, View.OnClickListener {
    private AboutBinding binding;

    @Override
    public ViewGroup createRootView() {
        binding = AboutBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public void initData() {
        binding.backImage.setOnClickListener(this);
        presenter.initView();
    }

    @Override
    public void initViews() {
        presenter.setBinding(binding);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageBack:
                finish();
                break;
        }
    }

    /**
     * release runs after super.onDestroy, and presenter is nulled afterwards, so no later code
     * here may call it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        presenter = null;
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }
}
