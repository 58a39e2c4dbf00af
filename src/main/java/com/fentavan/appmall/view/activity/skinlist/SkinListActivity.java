/*
 * Screen that shows a paged grid of skin packages for one skin type. List setup, loading and
 * clicks go to SkinListPresenter, and the screen holds only the inflated binding.
 */
package com.fentavan.appmall.view.activity.skinlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavan.appmall.binding.ReloadRecyclerBinding;
import com.fentavan.appmall.mvpbase.BaseActivity;

public class SkinListActivity extends BaseActivity<SkinListPresenter> implements SkinListView {
	private ReloadRecyclerBinding binding;

	@Override
	public ViewGroup createRootView() {
		binding = ReloadRecyclerBinding.inflate(LayoutInflater.from(this));
		return binding.getRoot();
	}

	@Override
	public void initData() {
		// A missing "skinType" extra falls back to 0. setupList uses the presenter's binding, so
		// initViews must hand it over before this runs.
		int skinType = getIntent().getIntExtra("skinType",0);
		presenter.setupList(skinType);
	}

	@Override
	public void initViews() {
		presenter.setBinding(binding);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.release();
		presenter = null;
	}

	@Override
	public SkinListPresenter createPresenter() {
		return new SkinListPresenter(this);
	}

}
