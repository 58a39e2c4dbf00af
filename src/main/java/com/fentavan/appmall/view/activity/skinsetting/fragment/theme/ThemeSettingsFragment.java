/*
 * Hosts the theme settings screen by inflating WeatherBinding as its root view and handing it to
 * ThemeSettingsPresenter, which handles the clicks. The presenter's setListeners dereferences that
 * binding, so setBinding from initData must come first. On destroy the presenter drops its
 * references and is discarded.
 */
package com.fentavan.appmall.view.activity.skinsetting.fragment.theme;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavan.appmall.binding.WeatherBinding;
import com.fentavan.appmall.mvpbase.MvpFragment;

/**
 * 主题设置
 */
public class ThemeSettingsFragment extends MvpFragment<ThemeSettingsPresenter> implements ThemeSettingsContract {

    private WeatherBinding binding;

    public ThemeSettingsFragment() {
    }

    @Override
    public ViewGroup createRootView() {
        binding = WeatherBinding.inflate(LayoutInflater.from(context));
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        presenter.setListeners();
    }

    @Override
    public void initData() {
        presenter.setBinding(binding);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        presenter = null;
    }

    @Override
    public ThemeSettingsPresenter createPresenter() {
        return new ThemeSettingsPresenter(this);
    }
}
