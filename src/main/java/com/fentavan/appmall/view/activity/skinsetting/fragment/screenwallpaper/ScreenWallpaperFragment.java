/*
 * Hosts the screen wallpaper screen by inflating WallpaperDetailBinding as its root view and
 * handing it to ScreenWallpaperPresenter, which owns all behaviour. The presenter's setListeners
 * reads that binding, so setBinding in initData must have run before initViews calls it. On
 * destroy the presenter drops its references and is discarded.
 */
package com.fentavan.appmall.view.activity.skinsetting.fragment.screenwallpaper;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavan.appmall.binding.WallpaperDetailBinding;
import com.fentavan.appmall.mvpbase.MvpFragment;

/**
 * 屏保
 */
public class ScreenWallpaperFragment extends MvpFragment<ScreenWallpaperPresenter> implements ScreenWallpaperContract {

    private WallpaperDetailBinding binding;

    public ScreenWallpaperFragment() {
    }

    @Override
    public ViewGroup createRootView() {
        binding = WallpaperDetailBinding.inflate(LayoutInflater.from(context));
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
    public ScreenWallpaperPresenter createPresenter() {
        return new ScreenWallpaperPresenter(this);
    }
}
