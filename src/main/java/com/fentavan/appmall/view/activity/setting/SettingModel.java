/*
 * Builds the settings screen's three server requests. Each one takes SkinManager's queryParams and
 * turns them into a parameter map with AppUtils.getApiParams, passing 1 as the second argument. It
 * then returns the API service's Observable without subscribing to it. SettingPresenter adds
 * schedulers, lifecycle binding and all response handling.
 */
package com.fentavan.appmall.view.activity.setting;

import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.ModelHolder;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.utils.AppUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class SettingModel extends ModelHolder<SettingPresenter> {
    public SettingModel(SettingPresenter p) {
        super(p);
    }

    public Observable<BaseObjectBean<String>> queryNetworkState(){
        Map<String,String> apiParams = AppUtils.getApiParams(SkinManager.getInstance().queryParams, 1);
        return RetrofitClient.getInstance().getApiService().queryServerNetworkState(apiParams);
    }

    public Observable<BaseObjectBean<String>> queryAppUpdate(){
        Map<String,String> apiParams = AppUtils.getApiParams(SkinManager.getInstance().queryParams, 1);
        return RetrofitClient.getInstance().getApiService().queryAppStoreUpdate(apiParams);
    }

    /**
     * The response code is read by the presenter, which treats only 20000 as success.
     */
    public Observable<BaseObjectBean<String>> unbindDevice(){
        Map<String,String> apiParams = AppUtils.getApiParams(SkinManager.getInstance().queryParams, 1);
        return RetrofitClient.getInstance().getApiService().unbindDevice(apiParams);
    }
}
