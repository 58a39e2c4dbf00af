/*
 * Hosts the recommended-tile page. It inflates the category-menu layout, creates its presenter,
 * hands it the binding and has it attach click listeners.
 */
package com.fentavan.appmall.view.activity.main.fragment.recomskin;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavan.appmall.binding.CategoryMenuBinding;
import com.fentavan.appmall.mvpbase.MvpFragment;

public class RecomSkinFragment extends MvpFragment<RecomSkinPresenter> implements RecomSkinView {

    private CategoryMenuBinding binding;

    @Override
    public ViewGroup createRootView() {
        binding = CategoryMenuBinding.inflate(LayoutInflater.from(getActivity()));
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // bindListeners reads the binding set in initData, so it works only if the base class
        // calls initData before initViews.
        presenter.bindListeners();
    }

    @Override
    public void initData() {
        presenter.setBinding(binding);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release drops the presenter's binding, view and model; the fragment then drops the
        // presenter itself.
        presenter.release();
        presenter = null;
    }

    @Override
    public RecomSkinPresenter createPresenter() {
        return new RecomSkinPresenter(this);
    }
}
