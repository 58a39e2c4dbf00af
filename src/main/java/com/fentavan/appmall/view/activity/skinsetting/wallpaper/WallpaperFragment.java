/*
 * Wallpaper tab of the settings screen, which inflates its layout and hands all behaviour to
 * WallpaperPresenter.
 */
package com.fentavan.appmall.view.activity.skinsetting.wallpaper;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavan.appmall.binding.WallpaperSetBinding;
import com.fentavan.appmall.mvpbase.MvpFragment;

//壁纸设置管理
public class WallpaperFragment extends MvpFragment<WallpaperPresenter> implements WallpaperView {
	private WallpaperSetBinding binding;

	@Override
	public ViewGroup createRootView() {
		binding = WallpaperSetBinding.inflate(LayoutInflater.from(context));
		return binding.getRoot();
	}

	@Override
	protected void initViews() {
		// setup wires listeners through the presenter's binding, which initData supplies, so in
		// this fragment initData must run before initViews.
		presenter.setup();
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
	public WallpaperPresenter createPresenter() {
		return new WallpaperPresenter(this);
	}

}
