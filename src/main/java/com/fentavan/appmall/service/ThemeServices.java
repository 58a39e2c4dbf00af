/*
 * Service that only logs its lifecycle calls. startThemeServices checks by class name whether the
 * service is already running and, if not, asks SkinManager to bind it. Errors from the check or
 * the bind are logged, not thrown.
 */
package com.fentavan.appmall.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;

public class ThemeServices extends Service{
	 public static void startThemeServices(Context context){
		 try {
			// isServiceRunning compares class names only. A failed check returns false, which
			// leads to a bind attempt.
			if(!AppUtils.isServiceRunning(context, ThemeServices.class.getName())){
				 AppLog.logDebugWithTag("ThemeServices", "starting ThemeServices...");
				 SkinManager.getInstance().bindThemeService(context);
			 }else{
				 AppLog.logDebugWithTag("ThemeServices", "ThemeServices isRuning");
			 }
		} catch (Throwable e) {
			AppLog.logError("ThemeServices","starting ThemeServices error:"+e );
		}
	 }
	
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AppLog.logDebugWithTag("ThemeServices", "onCreate");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.logDebugWithTag("ThemeServices", "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.logDebugWithTag("ThemeServices", "onBind");
        // No binder is returned, so bind callers receive no interface to call.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            AppLog.logDebugWithTag("ThemeServices", "onDestroy");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
