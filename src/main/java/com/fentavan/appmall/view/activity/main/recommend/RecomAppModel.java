/*
 * Builds the request parameters for the app-store endpoints and returns the Retrofit observables
 * for the presenter to subscribe to. Each call starts from SkinManager's shared query string,
 * appends its own fields and passes the result through AppUtils.getApiParams. initAppStore passes
 * 2 as that call's second argument, and every other call passes 1.
 */
package com.fentavan.appmall.view.activity.main.recommend;

import android.net.Uri;

import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.ModelHolder;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.utils.AppUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class RecomAppModel extends ModelHolder<RecommendAppPresenter> {

    public RecomAppModel(RecommendAppPresenter presenter) {
        super(presenter);
    }

    public Observable<BaseObjectBean<String>> initAppStore() {
        Map<String, String> map = AppUtils.getApiParams(SkinManager.getInstance().getQueryParams(), 2);
        return RetrofitClient.getInstance().getApiService().initAppStore(map);
    }

    public Observable<BaseObjectBean<String>> loadStoreCover() {
        Map<String, String> map = AppUtils.getApiParams(SkinManager.getInstance().queryParams, 1);
        return RetrofitClient.getInstance().getApiService().queryAppStoreCover(map);
    }

    /**
     * The query's reqTime is always 1. For example,
     * loadApps(40, 3, 20) appends "&reqTime=1&count=20&startOffset=40&appType=3".
     */
    public Observable<BaseObjectBean<String>> loadApps(int startOffset, int appType, int count) {
        Map<String, String> map = AppUtils.getApiParams(
                SkinManager.getInstance().getQueryParams()
                        + "&reqTime=1&count=" + count
                        + "&startOffset=" + startOffset
                        + "&appType=" + appType
                , 1);

        return RetrofitClient.getInstance().getApiService().queryAppPackageList(map);
    }

    /**
     * Always asks for the first 20 matches from offset 0. For example, "map" appends
     * "&reqTime=1&count=20&startOffset=0&appKeyword=map"; the keyword is URL-encoded.
     */
    public Observable<BaseObjectBean<String>> searchApps(String keyword) {
        Map<String, String> map = AppUtils.getApiParams(
                SkinManager.getInstance().getQueryParams()
                        + "&reqTime=1&count="
                        + 20
                        + "&startOffset=0&appKeyword="
                        + Uri.encode(keyword)
                , 1);

        return RetrofitClient.getInstance().getApiService().queryAppPackageListByKeyword(map);
    }

}
