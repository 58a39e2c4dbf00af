/*
 * Hosts the feedback screen: it inflates the layout, passes the binding to FeedbackPresenter, and
 * lets the presenter wire the tabs and the submit button. An optional skin name from the launching
 * intent prefills the form. On destroy the presenter drops its references and is released.
 */
package com.fentavan.appmall.view.activity.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.FeedbackBinding;
import com.fentavan.appmall.mvpbase.BaseActivity;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackView, View.OnClickListener {

  private FeedbackBinding binding;

  @Override
  public ViewGroup createRootView() {
    binding = FeedbackBinding.inflate(LayoutInflater.from(this));
    return binding.getRoot();
  }

  @Override
  public void initData() {
    // Stays null when there is no intent or no "skin_name" extra, and the presenter then leaves
    // the field as laid out.
    String skinName = null;
    if (getIntent() != null) {
      skinName = getIntent().getStringExtra("skin_name");
    }
    binding.imageBack.setOnClickListener(this);
    presenter.initViews(skinName);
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
  public FeedbackPresenter createPresenter() {
    return new FeedbackPresenter(this);
  }

}
