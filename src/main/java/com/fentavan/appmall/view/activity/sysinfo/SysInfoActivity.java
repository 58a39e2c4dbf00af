/*
 * Screen listing system notifications: the activity inflates a title-plus-list binding, passes it
 * to SysInfoPresenter, asks the presenter to show cached entries and fetch fresh ones, and closes
 * on the back image.
 */
package com.fentavan.appmall.view.activity.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.TitleRecyclerBinding;
import com.fentavan.appmall.mvpbase.BaseActivity;

public class SysInfoActivity extends BaseActivity<SysInfoPresenter> implements SysInfoView, View.OnClickListener {

    private TitleRecyclerBinding binding;

    @Override
    public SysInfoPresenter createPresenter() {
        return new SysInfoPresenter(this);
    }

    @Override
    public ViewGroup createRootView() {
        binding = TitleRecyclerBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public void initData() {
        // Relies on initViews having already handed the binding to the presenter, since the cached
        // list is drawn into it right away.
        presenter.loadCachedData();
        binding.backImage.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        presenter.setBinding(binding);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release nulls the presenter's binding, so a server reply that arrives late is dropped
        // instead of touching destroyed views.
        presenter.release();
        presenter = null;
        binding = null;
    }
}
