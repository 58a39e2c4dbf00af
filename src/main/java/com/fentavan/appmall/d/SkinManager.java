/*
 * Holds process-wide state for the skin store: cached server config and update info, the signed-in
 * user, the screen size and a query string that describes the device. init must run first; it
 * restores cached JSON from preferences, measures the screen, sets the download directory and
 * builds the query string. The setters later replace the cached beans, and setUserInfo rebuilds
 * the query string so it carries the current openid. resolveUrl turns relative paths into absolute
 * download URLs using the configured prefix.
 */
package com.fentavan.appmall.d;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fentavan.appmall.bean.AppUpdateBean;
import com.fentavan.appmall.bean.InitSkinBean;
import com.fentavan.appmall.bean.UserInfoBean;
import com.fentavan.appmall.c.DownloadManager;
import com.fentavan.appmall.service.ThemeServices;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;

import java.io.File;
import java.util.Locale;

/**
 * 皮肤商城信息管理器
 */
public class SkinManager {
    public boolean ready;
    public boolean loaded;
    public float density = 0.5859f;
    public int screenWidth;
    public int screenHeight;
    /**
     * Application context set by init; until then it is null, so buildQueryParams fails and leaves
     * queryParams unset.
     */
    private Context context;
    private InitSkinBean initSkinBean;
    private UserInfoBean userInfo;
    private AppUpdateBean appUpdateBean;
    /**
     * Refilled from AppUtils.getEmmcId each time the query string is rebuilt.
     */
    public String deviceId;
    public String queryParams;
    private static SkinManager instance;
    /**
     * Connection used by bindThemeService; both callbacks only log, so the binder is never kept.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLog.logDebugWithTag("SkinManager", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.logDebugWithTag("SkinManager", "onServiceDisconnected");
        }
    };

    /**
     * Lazily created singleton, using double-checked locking on the class.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    private SkinManager() {
    }

    private void buildQueryParams() {
        try {
            //设备id
            deviceId = AppUtils.getEmmcId();

            Locale locale = this.context.getResources().getConfiguration().locale;
            StringBuffer queryBuffer = new StringBuffer();
            // For a 1280x720 screen, an English locale and no openid, the result has the form
            // apiV=1&projectID=<Build.DISPLAY>&resolution=1280x720&lang=en&apkVersion=<version
            // name>.
            queryBuffer.append("apiV=1");
            queryBuffer.append("&projectID=" + Build.DISPLAY);
            queryBuffer.append("&resolution=" + this.screenWidth + "x" + this.screenHeight);
            queryBuffer.append("&lang=" + locale.getLanguage());
            queryBuffer.append("&apkVersion=" + AppUtils.getVersionName(this.context));
            // openid is appended only when a user with a non-empty openid is known.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getOpenid())) {
                queryBuffer.append("&openid=" + userInfo.getOpenid());
            }

            queryParams = queryBuffer.toString();
        } catch (Throwable e) {
            // Any failure, e.g. context still null before init, is printed and leaves queryParams
            // at its previous value.
            e.printStackTrace();
        }
    }

    public void setInitSkinBean(InitSkinBean newInitSkinBean) {
        initSkinBean = newInitSkinBean;
    }

    public void init(Context cxt) {
        try {
            // Keeps the application context, so the singleton never holds an activity.
            this.context = cxt.getApplicationContext();
            String jsonData = PreferenceUtils.getString(this.context, "key_init_skin");
            AppLog.logDebugWithTag("SkinManager", "init initSkinBean jsonData=" + jsonData);
            if (!TextUtils.isEmpty(jsonData)) {
                // A cached config that parses to null leaves any bean already set in place.
                InitSkinBean initSkinBean = JsonUtils.fromJson(jsonData, InitSkinBean.class);
                if (initSkinBean != null) {
                    setInitSkinBean(initSkinBean);
                }
            }
            jsonData = PreferenceUtils.getString(this.context, "key_app_update");
            AppLog.logDebugWithTag("SkinManager", "init appUpdateBean jsonData=" + jsonData);
            if (!TextUtils.isEmpty(jsonData)) {
                // Update info is assigned directly, so a null parse result clears it.
                appUpdateBean = JsonUtils.fromJson(jsonData, AppUpdateBean.class);
            }
            DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
            this.screenWidth = metrics.widthPixels;
            this.screenHeight = metrics.heightPixels;
            // Downloads default to the app's private files directory.
            DownloadManager.getInstance().setDefaultDir(this.context.getFilesDir().getAbsolutePath());
            userInfo = PreferenceUtils.getUserInfo(this.context);
            // Runs last because the query string reads the screen size and userInfo set just
            // above.
            buildQueryParams();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public InitSkinBean getInitSkinBean() {
        return initSkinBean;
    }

    public String getQueryParams() {
        // Rebuilds lazily when an earlier build failed or never ran; the result can still be null
        // if the context is unset.
        if (TextUtils.isEmpty(queryParams)) {
            buildQueryParams();
        }
        return queryParams;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public AppUpdateBean getAppUpdateBean() {
        return appUpdateBean;
    }

    public void setAppUpdateBean(AppUpdateBean bean) {
        this.appUpdateBean = bean;
    }

    public String resolveUrl(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            String tempUrl;
            if (initSkinBean != null && !TextUtils.isEmpty(initSkinBean.getDownloadPrefix())) {
                tempUrl = initSkinBean.getDownloadPrefix();
                if (!tempUrl.startsWith("http")) {
                    tempUrl = "http://" + tempUrl;
                }
                if (!tempUrl.endsWith("/")) {
                    tempUrl = tempUrl + File.separator;
                }
            } else {
                // Without a configured prefix a built-in default base is used; an empty url then
                // yields just that base.
                tempUrl = "http://www.appcloud.example/appstore/appfile/";
            }
            url = tempUrl + url;
        }
        AppLog.logDebugWithTag("SkinManager", "getPathUrl url=" + url);
        return url;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        //user变化后重新构建
        buildQueryParams();
    }

    public void bindThemeService(Context context) {
        try {
            // Binds with the caller's context, not the stored one; BIND_AUTO_CREATE starts
            // ThemeServices if it is not already running.
            context.bindService(new Intent(context, ThemeServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

}
