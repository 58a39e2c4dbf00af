package com.fentavan.appmall.d;

import android.content.Context;
import android.text.TextUtils;

import com.fentavan.appmall.bean.JarBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.c.DownloadManager;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.Map;

/**
 * 动态Jar管理: keeps the jar that the server hands out (queryDynamicJarUrl) and its version. jarPath
 * is the kept jar's path, "" while none was downloaded.
 */
public class DynamicJarManager {
    private static final String TAG = "DynamicJarManager";
    private static volatile DynamicJarManager instance;

    public String jarPath;

    public static DynamicJarManager getInstance() {
        if (instance == null) {
            synchronized (DynamicJarManager.class) {
                if (instance == null) {
                    instance = new DynamicJarManager();
                }
            }
        }
        return instance;
    }

    private DynamicJarManager() {
        jarPath = PreferenceUtils.getString(SkinManager.getInstance().getContext(), "key_jar_path");
    }

    /**
     * Asks the server for the jar's url and version, and downloads the jar when that version is
     * newer than the one kept (or the kept file is gone).
     */
    public void checkVersion() {
        String config = SkinManager.getInstance().getQueryParams();
        Map<String, String> params = AppUtils.getApiParams(config, 1);
        RetrofitClient.getInstance().getApiService().queryDynamicJarUrl(params)
                .compose(RxSchedulers.<BaseObjectBean<String>>applySchedulers())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> value) {
                        try {
                            String data = value.getData();
                            AppLog.logDebugWithTag(TAG, "queryDynamicJarUrl onNext data=" + data);
                            if (TextUtils.isEmpty(data)) {
                                return;
                            }
                            if (value.getSignatureLevel() > 0) {
                                data = AppUtils.convertData(data, value.getSignatureLevel());
                            }
                            JarBean jarBean = JsonUtils.fromJson(data, JarBean.class);
                            if (jarBean == null || TextUtils.isEmpty(jarBean.url)) {
                                return;
                            }
                            Context context = SkinManager.getInstance().getContext();
                            int keptVersion = PreferenceUtils.getInt(context, "key_jar_version");
                            if (jarBean.version > keptVersion || !new File(jarPath).exists()) {
                                downloadJar(jarBean);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logDebugWithTag(TAG, "queryDynamicJarUrl onError=" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void downloadJar(final JarBean jarBean) {
        String url = SkinManager.getInstance().resolveUrl(jarBean.url);
        DownloadTask task = new DownloadTask.Builder(url, DownloadManager.getInstance().getDefaultDir(),
                FileUtils.getFileName(url)).build();
        task.enqueue(new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) {
                AppLog.logDebugWithTag(TAG, "downloadJar taskStart version=" + jarBean.version);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                AppLog.logDebugWithTag(TAG, "downloadJar taskEnd cause=" + cause + ", error=" + realCause);
                if (cause == EndCause.COMPLETED && task.getFile() != null) {
                    Context context = SkinManager.getInstance().getContext();
                    jarPath = task.getFile().getAbsolutePath();
                    PreferenceUtils.putString(context, "key_jar_path", jarPath);
                    PreferenceUtils.putInt(context, "key_jar_version", jarBean.version);
                }
            }
        });
    }
}
