/*
 * Shows a help page in a web view, with a back button that closes the screen. The binding goes to
 * FaqPresenter in initViews and the page load starts in initData. On destroy the presenter tears
 * down the web view and is then dropped.
 */
package com.fentavan.appmall.view.activity.faqhelp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.FaqBinding;
import com.fentavan.appmall.mvpbase.BaseActivity;

public class FaqActivity extends BaseActivity<FaqPresenter> implements FaqView, View.OnClickListener {

  private FaqBinding binding;

  @Override
  public ViewGroup createRootView() {
    binding = FaqBinding.inflate(LayoutInflater.from(this));
    return binding.getRoot();
  }

  @Override
  public void initData() {
    presenter.loadFaqPage();
    binding.imageBack.setOnClickListener(this);
  }

  @Override
  public void initViews() {
    presenter.setBinding(binding);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.image_back:
        finish();
        break;

    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.releaseView();
    presenter = null;
  }

  @Override
  public FaqPresenter createPresenter() {
    return new FaqPresenter(this);
  }

}
