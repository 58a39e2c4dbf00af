/*
 * Detail activity driven by SkinDetailPresenter. After it inflates AppDetail2Binding, initViews
 * gives the binding to the presenter, and initData binds listeners and passes three intent extras
 * ("recomBean", "couponBean" and "listType"). onStop stops the presenter's banner, and onDestroy
 * destroys the presenter and then clears the field.
 */
package com.fentavan.appmall.view.activity.detail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.bean.coupon.UserCouponBean;
import com.fentavan.appmall.binding.AppDetail2Binding;
import com.fentavan.appmall.mvpbase.BaseActivity;
import com.fentavan.appmall.utils.AppLog;

public class DetailActivity extends BaseActivity<SkinDetailPresenter> implements View.OnClickListener,DetailView {


    private AppDetail2Binding binding;


    @Override
    public ViewGroup createRootView() {

        AppLog.logDebugWithTag("DetailActivity","getLayountView this="+this);
        binding= AppDetail2Binding.inflate(LayoutInflater.from(this));

        return binding.getRoot();
    }

    @Override
    public void initData() {

        binding.imageBack.setOnClickListener(this);

        presenter.bindListeners();


        Intent intent = getIntent();
        UserCouponBean userCouponBean=null;
        SkinBean skinRecommend = null;
        String listType = null;
        if (intent!=null){
            skinRecommend = (SkinBean) getIntent().getSerializableExtra("recomBean");
            userCouponBean= (UserCouponBean) getIntent().getSerializableExtra("couponBean");
            listType=getIntent().getStringExtra("listType");
        }

        AppLog.logDebugWithTag("DetailActivity","init this couponBean="+userCouponBean+", listType="+listType);

        // Each of the three values is null when the intent lacks that extra, and they are passed
        // on unchanged.
        presenter.initData(skinRecommend,userCouponBean,listType);


    }

    @Override
    public void initViews() {

        presenter.setBinding(binding);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.image_back:{
                finish();
            }
            break;
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        AppLog.logDebugWithTag("DetailActivity","onDestroy this="+this);
        // The presenter is destroyed after super.onDestroy and then set to null, so nothing after
        // this may use presenter.
        presenter.destroy();
        presenter=null;

    }

    @Override
    public SkinDetailPresenter createPresenter() {
        return new SkinDetailPresenter(this);
    }





    @Override
    protected void onResume() {
        super.onResume();

        AppLog.logDebugWithTag("DetailActivity","onResume ");

    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.logDebugWithTag("DetailActivity","onStop ");

        // Runs on every stop, so the banner halts whenever the screen is hidden, and onResume does
        // not restart it.
        presenter.stopBanner();
    }
}
