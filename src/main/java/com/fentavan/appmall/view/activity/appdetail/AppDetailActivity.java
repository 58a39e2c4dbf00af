/*
 * Activity that inflates AppDetailBinding and passes everything except the back button to
 * AppDetailPresenter2. initViews hands the binding to the presenter, and initData wires listeners
 * before sending the intent's "recomBean" and "reqDownload" extras through initParam. onNewIntent
 * uses the same initParam path, so a reused instance reloads with the new extras. onDestroy
 * releases the presenter and then clears the field.
 */
package com.fentavan.appmall.view.activity.appdetail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.binding.AppDetailBinding;
import com.fentavan.appmall.mvpbase.BaseActivity;
import com.fentavan.appmall.utils.AppLog;

public class AppDetailActivity extends BaseActivity<AppDetailPresenter2> implements View.OnClickListener,AppDetailView {

    private AppDetailBinding binding;




    /**
     * When the intent or an extra is missing, the presenter still gets called with a null SkinBean
     * and false.
     */
    private void initParam(Intent intent) {

        SkinBean skinRecommend = null;

        boolean reqDownload = false;

        if (intent!=null){
            skinRecommend = (SkinBean) intent.getSerializableExtra("recomBean");
            reqDownload=intent.getBooleanExtra("reqDownload",false);
        }


        AppLog.logDebugWithTag("AppDetailActivity","initParam reqDownload="+reqDownload);
        presenter.initData(skinRecommend,reqDownload);
    }

    @Override
    public ViewGroup createRootView() {
        binding=AppDetailBinding.inflate(LayoutInflater.from(this));


        return binding.getRoot();
    }

    @Override
    public void initData() {

        binding.imageBack.setOnClickListener(this);
        presenter.setupListeners();

        initParam(getIntent());


    }

    @Override
    public void initViews() {

        presenter.setBinding(binding);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.imageBack:{
                finish();
            }
            break;
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        AppLog.logDebugWithTag("AppDetailActivity","onDestroy this="+this);
        // The presenter is released after super.onDestroy and then set to null, so any later code
        // that touches presenter would throw NullPointerException.
        presenter.release();
        presenter=null;

    }

    @Override
    public AppDetailPresenter2 createPresenter() {
        return new AppDetailPresenter2(this);
    }



    @Override
    protected void onStop() {
        super.onStop();

        AppLog.logDebugWithTag("AppDetailActivity","onStop");

    }

    @Override
    protected void onPause() {
        super.onPause();

        AppLog.logDebugWithTag("AppDetailActivity","onPause");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        AppLog.logDebugWithTag("AppDetailActivity","onNewIntent");

        // This uses the new intent directly, because getIntent() is not replaced here, and
        // initData would still see the original intent.
        initParam(intent);

    }
}
