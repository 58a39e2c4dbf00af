/*
 * Builds the requests behind the screen wallpaper screen: the paged skin list and a skin's
 * download URL. Each is a query string appended to SkinManager's base parameters and turned into
 * an API map, then returned as an Observable for the presenter to schedule. It also starts skin
 * file downloads through DownloadManager, keyed by the file name taken from the skin URL.
 */
package com.fentavan.appmall.view.activity.skinsetting.fragment.screenwallpaper;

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

public class ScreenWallpaperModel extends ModelHolder<ScreenWallpaperPresenter> {
    public ScreenWallpaperModel(ScreenWallpaperPresenter presenter) {
        super(presenter);
    }

    /**
     * 主题列表接口
     */
    public Observable<BaseObjectBean<String>> queryPackageList(int skinType, int page) {
        // For skinType 5 and page 0 the string ends in
        // &reqTime=1&count=15&startOffset=0&skinType=5; the page value goes straight into
        // startOffset.
        String param = SkinManager.getInstance().getQueryParams()
                + "&reqTime=" + 1
                + "&count=" + 15
                + "&startOffset=" + page
                + "&skinType=" + skinType;
        Map<String, String> map = AppUtils.getApiParams(param, 1);
        return RetrofitClient.getInstance().getApiService().querySkinPackageList(map);
    }

    /**
     * 获取主题包下载地址
     */
    public Observable<BaseObjectBean<String>> querySkinDownloadUrl(int skinID) {
        String param = SkinManager.getInstance().getQueryParams()
                + "&skinID=" + skinID;
        Map<String, String> map = AppUtils.getApiParams(param, 2);
        return RetrofitClient.getInstance().getApiService().querySkinDownloadUrl(map);
    }

    public void downloadSkin(SkinDetailBean skinBean, DownloadListener4WithSpeed listener) {
        String fileName = FileUtils.getFileName(skinBean.getUrl());
        // The listener is registered under the same file name before the download starts, so it is
        // in place from the first callback.
        addSpeedListener(fileName, listener);
        DownloadManager.getInstance().download(fileName, skinBean, true);
    }

    public void addSpeedListener(String fileName, DownloadListener4WithSpeed listener) {
        DownloadManager.getInstance().addSpeedListener(fileName, listener);
    }
}
