/*
 * Model behind the skin detail presenter. Each request method appends skinID to SkinManager's
 * common query string, or sends the common string alone, and turns it into a map with
 * AppUtils.getApiParams. It then returns the Retrofit Observable for the caller to subscribe to.
 * downloadSkin registers the caller's listener under the file name from the bean's url before
 * handing the bean to DownloadManager, so that name links the later events to the listener.
 */
package com.fentavan.appmall.view.activity.detail;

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

public class DetailModel extends ModelHolder<SkinDetailPresenter> {

    public DetailModel(SkinDetailPresenter host) {
        super(host);
    }


    /**
     * Unlike AppDetailModel.downloadSkin, nothing is caught here, so an exception from getFileName
     * or DownloadManager reaches the caller.
     */
    public void downloadSkin(SkinDetailBean skinDetailBean, DownloadListener4WithSpeed speedDownloadListener){

        String filename= FileUtils.getFileName(skinDetailBean.getUrl());

        addSpeedListener(filename,speedDownloadListener);

        DownloadManager.getInstance().download(filename,skinDetailBean);

    }

    public Observable<BaseObjectBean<String>> requestSkinDownloadUrl(int skinId){

        String params = SkinManager.getInstance().getQueryParams();
        // For example, skinId 7 gives the common params followed by "&skinID=7".
        params=params+"&skinID="+skinId;
        Map<String, String> paramMap = AppUtils.getApiParams(params, 2);

        return RetrofitClient.getInstance().getApiService().querySkinDownloadUrl(paramMap);
    }

    public void addSpeedListener(String filename, DownloadListener4WithSpeed speedDownloadListener) {

        DownloadManager.getInstance().addSpeedListener(filename,speedDownloadListener);
    }

    public Observable<BaseObjectBean<String>> requestSkinDetail(int skinId){


        String params = SkinManager.getInstance().getQueryParams();
        params=params+"&skinID="+skinId;
        Map<String, String> paramMap = AppUtils.getApiParams(params, 1);

        return RetrofitClient.getInstance().getApiService().querySkinDetail(paramMap);
    }

    public Observable<BaseObjectBean<String>> requestUserAgreement(){

        // The agreement request adds no id; it sends only the common params in mode 1.
        Map<String, String> paramMap = AppUtils.getApiParams(SkinManager.getInstance().getQueryParams(), 1);

        return RetrofitClient.getInstance().getApiService().queryUserAgreement(paramMap);
    }



}
