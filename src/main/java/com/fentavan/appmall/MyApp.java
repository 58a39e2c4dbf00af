package com.fentavan.appmall;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.fentavan.appmall.d.JobSchedulerManager;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.receiver.BootReceiver;
import com.fentavan.appmall.utils.AppLog;

import androidx.multidex.MultiDex;

/**
 * Application entry point. It keeps the running instance for static access and registers the
 * connectivity listener once per process.
 */
public class MyApp extends Application {
    private BootReceiver bootReceiver;

    // 当前运行实例
    private static MyApp instance;

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static MyApp getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A failure at any step is printed and swallowed so the process still starts, but the
        // steps after it are skipped.
        try {
            instance = this;

            // The debug flag is loaded before the first log call so that call already honours it.
            AppLog.loadDebugFlag();
            AppLog.logDebug("MyApp onCreate");

            // 初始化主题管理器
            SkinManager.getInstance().init(this);

            // 注册网络连接状态改变的监听
            registerConnectivityReceiver();

            // 调度保活任务，之后每次执行时再调度下一次
            JobSchedulerManager.getInstance(this).scheduleJob();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void registerConnectivityReceiver() {
        try {
            IntentFilter connFilter = new IntentFilter();
            connFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            bootReceiver = new BootReceiver();
            registerReceiver(bootReceiver, connFilter);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
