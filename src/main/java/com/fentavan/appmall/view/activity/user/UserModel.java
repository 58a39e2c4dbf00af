/*
 * Builds the two user-center server requests, one for the user's coupons and one to unbind the
 * device, and returns each as an Observable for the presenter to subscribe to.
 */
package com.fentavan.appmall.view.activity.user;

import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.ModelHolder;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.utils.AppUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class UserModel extends ModelHolder<UserPresenter> {

    public UserModel(UserPresenter presenter) {
        super(presenter);
    }

    /**
     * Both requests send the same kind of parameter map, built from SkinManager's current query
     * params on every call.
     */
    public Observable<BaseObjectBean<String>> loadUserCoupons() {
        Map<String, String> params = AppUtils.getApiParams(SkinManager.getInstance().getQueryParams(), 1);
        return RetrofitClient.getInstance().getApiService().getUserCoupon(params);
    }

    public Observable<BaseObjectBean<String>> unbindDevice() {
        Map<String, String> params = AppUtils.getApiParams(SkinManager.getInstance().getQueryParams(), 1);
        return RetrofitClient.getInstance().getApiService().unbindDevice(params);
    }

}
