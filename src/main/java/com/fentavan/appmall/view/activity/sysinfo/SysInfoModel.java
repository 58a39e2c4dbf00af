/*
 * Builds the request for server-side notifications and returns it as an unsubscribed Observable.
 */
package com.fentavan.appmall.view.activity.sysinfo;

import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.ModelHolder;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.utils.AppUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

/**
 * Model for the system info screen; it adds no fields beyond the presenter reference given to the
 * base holder.
 */
public class SysInfoModel extends ModelHolder<SysInfoPresenter> {

    public SysInfoModel(SysInfoPresenter presenter) {
        super(presenter);
    }


    /**
     * Params come from SkinManager's getQueryParams, as in UserModel. The caller
     * subscribes and chooses threads.
     */
    public Observable<BaseObjectBean<String>> loadSysInfo() {
        // The query params are recomputed on every call rather than kept here.
        Map<String, String> params = AppUtils.getApiParams(SkinManager.getInstance().getQueryParams(),1);
        return RetrofitClient.getInstance().getApiService().getServerSideNotification(params);
    }
}
