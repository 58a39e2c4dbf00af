/*
 * Screen that shows app, eMMC id, build and platform version lines, with the presenter filling a
 * view binding that this activity inflates. createRootView inflates the binding, initViews hands
 * it to the presenter, and initData asks the presenter to fill the text fields. The binding must
 * therefore reach the presenter before showVersionInfo runs. onDestroy releases the presenter and
 * drops the reference to it.
 */
package com.fentavan.appmall.view.activity.version;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.VersionInfoBinding;
import com.fentavan.appmall.mvpbase.BaseActivity;

public class VersionActivity extends BaseActivity<VersionPresenter> implements VersionView, View.OnClickListener {
    VersionInfoBinding binding;

    @Override
    public ViewGroup createRootView() {
        binding = VersionInfoBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public void initData() {
        presenter.showVersionInfo();
        binding.backImage.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        presenter.setBinding(binding);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back id closes the screen; any other id falls through with no effect.
            case R.id.imageBack:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        // After release the presenter is cleared, so any later call through this field would throw
        // a NullPointerException.
        presenter = null;
    }

    @Override
    public VersionPresenter createPresenter() {
        return new VersionPresenter(this);
    }
}
