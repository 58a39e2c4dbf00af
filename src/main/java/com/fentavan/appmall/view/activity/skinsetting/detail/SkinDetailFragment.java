/*
 * Shows the current skin's description and preview image and routes taps to other screens; the
 * fragment only inflates the binding and hands it to SkinDetailPresenter, which fills the views
 * and handles the clicks.
 */
package com.fentavan.appmall.view.activity.skinsetting.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavan.appmall.binding.MyThemeItemBinding;
import com.fentavan.appmall.mvpbase.MvpFragment;

public class SkinDetailFragment extends MvpFragment<SkinDetailPresenter> implements SkinDetailView {

    private MyThemeItemBinding binding;

    @Override
    public ViewGroup createRootView() {
        binding = MyThemeItemBinding.inflate(LayoutInflater.from(context));
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // loadDetail writes into the binding, so setBinding must already have run when this is
        // called.
        presenter.loadDetail();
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
    public SkinDetailPresenter createPresenter() {
        return new SkinDetailPresenter(this);
    }
}
