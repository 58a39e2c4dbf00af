package com.fentavan.appmall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentavan.appmall.R;

public class AppUtils {
	@SuppressWarnings("unused")
    public static boolean  isNwdDevice() {
		try {
			String platformProperties = "ro.nwd.platform.name";
			String name = SystemProperties.get(platformProperties, "");
			AppLog.logDebugWithTag("AppUtils", "isNWDDevice name="+name);
			if (!TextUtils.isEmpty(name)) {
				return true;
			}
			
			String platformProperties1 = "ro.product.nwd.platform";
			String name1 = SystemProperties.get(platformProperties1, "");
			AppLog.logDebugWithTag("AppUtils", "isNWDDevice name="+name1);
			if (!TextUtils.isEmpty(name1)) {
				return true;
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void startApp(Context context, String pkgName) {
		try {
			AppLog.logDebugWithTag("AppUtils", ".......launcher.startApp pkgName="+pkgName);
			PackageManager pm = context.getPackageManager();
			Intent intent  = pm.getLaunchIntentForPackage(pkgName);
			if (intent == null) {
				boolean isInstalled = AppUtils2.isPackageInstalled(context, pkgName);
				if (isInstalled) {
					String info = context.getResources().getString(R.string.nwd_res_file_1);
					Toast.makeText(context, info + pkgName, Toast.LENGTH_LONG).show();
				} else {
					String info = context.getResources().getString(R.string.nwd_res_file_0);
					Toast.makeText(context, info + pkgName, Toast.LENGTH_LONG).show();
				}
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			AppLog.logError("AppUtils", ".....startApp...error="+e);
		}
	}
	
	/**
	 * 是否为系统应用
	 */
	public static boolean isSystemApp(Context context, String pkgName) {
		if (context == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		if (pm == null || null == pkgName || pkgName.length() == 0) {
			return false;
		}
		try {
	        ApplicationInfo app = pm.getApplicationInfo(pkgName, 0);
	        if (app != null) {
	            return ((app.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
	        }
	       
	    }  catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    } catch (Throwable e) {
		}
        return false;
	}

	public static boolean isS2Build() {
		String display = android.os.Build.DISPLAY;
		return !TextUtils.isEmpty(display) && display.contains("_S2");
	}
}
