/*
 * Broadcast receiver that acts on each action in turn. On a connectivity change with a network, it
 * waits 5 s and queries the skin store if at least 30 minutes have passed since the stored time,
 * then checks for store updates 3 s later. The weather info action reports a changed city together
 * with the device ID. A package replacement relaunches MainActivity. Every Throwable inside
 * onReceive is caught and printed.
 */
package com.fentavan.appmall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentavan.appmall.d.TaskExecutor;
import com.fentavan.appmall.network.NetUtils;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.main.MainActivity;

import java.io.Serializable;
import java.util.HashMap;

public class BootReceiver extends BroadcastReceiver {
    private static String logTag = "BootReceiver";
    
	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			String action = intent.getAction();
			AppLog.logDebugWithTag(logTag, "收到广播 action="+ action);
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (AppUtils.isNetworkAvailable(context)) {
						TaskExecutor.executeTaskDelayed(new Runnable() {
							@Override
							public void run() {
								//查詢商店
								//限制查询皮肤，防止联网后频繁查询
							    long agoTime = PreferenceUtils.getLong(context, "key_ad_get_time");
							    // 1800000 ms is 30 minutes. Because abs is used, a stored time 40
							    // minutes in the future gives 2400000 and also triggers the query.
							    long interval = System.currentTimeMillis()-agoTime;
								if(Math.abs(interval) >= 1800000L){
									NetUtils.initSkinStore();
								} else {
									AppLog.logDebugWithTag(logTag, "querySkinAd查询广告 间隔时间未到30分钟"+
											", 当前间隔="+Math.abs(interval)/(60*1000)+"分钟");
								}
								
								//更新商店app
								TaskExecutor.executeTaskDelayed(new Runnable() {
									
									@Override
									public void run() {
										// The update check runs on every pass, even when the skin
										// query was skipped for the interval.
										NetUtils.querySkinStoreUpdate();
									}
								}, 3000);
							}
						}, 5000);
				}
			} 
			else if ("com.fentavan.weather.info.ACTION".equals(action)) {
				Bundle bundle = intent.getBundleExtra("bundle");
				if (bundle!=null) {
					Serializable weatherInfo = bundle.getSerializable("weatherInfo");
					if (weatherInfo!=null) {
						// The Serializable is cast to a HashMap without a type test. Any other
						// type throws ClassCastException, which the outer catch prints.
						HashMap<String, Object> map = (HashMap<String, Object>)weatherInfo;
						String  city = (String)map.get("city");
						AppLog.logDebugWithTag("BootReceiver", "city = "+city);
						if(!TextUtils.isEmpty(city)) {
							String oldCity = PreferenceUtils.getString(context, "key_city");
							AppLog.logDebugWithTag("BootReceiver", "oldCity = "+oldCity);
							//不一样则同步城市
							if (TextUtils.isEmpty(oldCity) || !city.equals(oldCity)) {
								// The stored city is only read here. A missing or different old
								// city triggers the report, and the device ID passed may be null
								// if its provider threw.
								String deviceId = AppUtils.getDeviceId(context);
								NetUtils.reportCityCarType(city, deviceId, true);
							}
						}
					}
				}
			}
			else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			}
			else if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
				// Relaunches the main screen after this package has been replaced.
				AppUtils.startActivityNewTask(context, MainActivity.class);
			} else if ("com.fentavan.action.ACTION_HAND_BREAK_STATE_CHANGE".equals(action)) {
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
