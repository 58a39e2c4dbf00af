/*
 * User center screen: the activity inflates its binding, hands it to UserPresenter, and asks the
 * presenter to set up its views, passing on the toCoupon flag read from the launching intent; the
 * back image closes the screen.
 */
package com.fentavan.appmall.view.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.UserCenterBinding;
import com.fentavan.appmall.mvpbase.BaseActivity;

public class UserActivity extends BaseActivity<UserPresenter> implements UserView, View.OnClickListener {

    private UserCenterBinding binding;

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter(this);
    }

    @Override
    public ViewGroup createRootView() {
        binding = UserCenterBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public void initData() {
        // Stays false when there is no intent or the extra is absent.
        boolean toCoupon = false;
        if (getIntent() != null) {
            toCoupon = getIntent().getBooleanExtra("toCoupon", false);
        }
        binding.backImage.setOnClickListener(this);
        presenter.initView(toCoupon);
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
        presenter.release();
        presenter = null;
    }
}
