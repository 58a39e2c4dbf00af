/*
 * Model behind the app detail presenter. Its request methods start from SkinManager's common query
 * string and append the app's id or package name. They turn the result into a parameter map with
 * AppUtils.getApiParams and return the Retrofit service's Observable, which the caller subscribes
 * to. downloadSkin names the transfer by the file name taken from the bean's url and attaches the
 * caller's speed listener to that name in DownloadManager before the download is started.
 */
package com.fentavan.appmall.view.activity.appdetail;

import android.text.TextUtils;

import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.c.DownloadManager;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.ModelHolder;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.FileUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class AppDetailModel extends ModelHolder<AppDetailPresenter2> {

    public AppDetailModel(AppDetailPresenter2 presenter) {
        super(presenter);
    }



    /**
     * Any Throwable from naming, registering or starting the download is only printed, so the
     * caller gets no sign that nothing was started.
     */
    public void downloadSkin(SkinDetailBean skinDetailBean, DownloadListener4WithSpeed speedDownloadListener){

        try {

            String filename= FileUtils.getFileName(skinDetailBean.getUrl());

            // Registered before download() is called, so the listener is already attached to this
            // file name when the task starts.
            addSpeedListener(filename,speedDownloadListener);

            DownloadManager.getInstance().download(filename,skinDetailBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addSpeedListener(String filename, DownloadListener4WithSpeed speedDownloadListener) {

        DownloadManager.getInstance().addSpeedListener(filename,speedDownloadListener);
    }

    // appId takes precedence over packageName
    public Observable<BaseObjectBean<String>> requestAppDetail(int appId,String packageName){

        // With appId 0 or below and an empty or null packageName, neither key is added and only
        // the common params are sent; appId 102 adds "&appID=102".
        String params = SkinManager.getInstance().getQueryParams();

        if (appId>0){
            params=params+"&appID="+appId;
        }else if (!TextUtils.isEmpty(packageName)){
            params=params+"&packageName="+packageName;
        }

        // The mode argument is 1 for detail requests and 2 for download-url requests, here and in
        // DetailModel.
        Map<String, String> paramMap = AppUtils.getApiParams(params, 1);

        return RetrofitClient.getInstance().getApiService().queryAppDetail(paramMap);
    }

    public Observable<BaseObjectBean<String>> requestDownloadUrl(int appId) {

        // appId is appended as given, so 0 is sent as "&appID=0".
        String params = SkinManager.getInstance().getQueryParams()+"&appID="+appId;


        Map<String, String> paramMap = AppUtils.getApiParams(params, 2);

        return RetrofitClient.getInstance().getApiService().queryAppDownloadUrl(paramMap);
    }
}
