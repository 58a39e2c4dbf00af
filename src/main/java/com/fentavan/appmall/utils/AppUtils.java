/*
 * Static helpers used across the app. They cover system property and package queries, device
 * identity (the eMMC serial with an android ID fallback), request encoding and signing plus
 * response decoding, settings-based whitelist edits, default home selection, a reflective WebView
 * provider setup, and small formatting and launch helpers. Most methods catch Throwable, print or
 * log it, and return a neutral value such as false, null, -1 or "" instead of throwing.
 */
package com.fentavan.appmall.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fentavan.appmall.R;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.crypto.Base64Util;
import com.fentavan.appmall.utils.crypto.Md5Util;
import com.fentavan.appmall.utils.crypto.Sm4Util;
import com.fentavan.can.sdk.data.settings.SettingsHelper;

import device.id.provider.util.impl.DeviceIdProvider;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {
	/**
	 * Returns true when either platform property is non-empty, checking ro.nwd.platform.name
	 * first. An exception yields false.
	 */
	@SuppressWarnings("unused")
    public static boolean  isNwdDevice() {
		try {
			String platformProperties = "ro.nwd.platform.name";
			// SystemProperties.get returns the default "" for an unset property, so a missing
			// property reads as not set.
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
	
	/**
	 * Starts a package's launch activity. With no launch intent, it shows a toast of one of two
	 * resource strings plus the package name, chosen by whether the package is installed.
	 */
	public static void startApp(Context context, String pkgName) {
		try {
			AppLog.logDebugWithTag("AppUtils", ".......launcher.startApp pkgName="+pkgName);
			PackageManager pm = context.getPackageManager();
			Intent intent  = pm.getLaunchIntentForPackage(pkgName);
			if (intent == null) {
				boolean isInstalled = isPackageInstalled(context, pkgName);
				if (isInstalled) {
					String info = context.getResources().getString(R.string.nwd_res_file_1);
					Toast.makeText(context, info + pkgName, Toast.LENGTH_LONG).show();
				} else {
					String info = context.getResources().getString(R.string.nwd_res_file_0);
					Toast.makeText(context, info + pkgName, Toast.LENGTH_LONG).show();
				}
			} else {
				// NEW_TASK lets a non-Activity context start the launch intent.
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
		// A null context, a null package manager or an empty package name gives false without any
		// lookup.
		if (pm == null || null == pkgName || pkgName.length() == 0) {
			return false;
		}
		try {
	        ApplicationInfo app = pm.getApplicationInfo(pkgName, 0);
	        if (app != null) {
	            // The FLAG_SYSTEM bit decides the result. A missing package throws
	            // NameNotFoundException, which is printed, and the method returns false.
	            return ((app.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
	        }
	       
	    }  catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    } catch (Throwable e) {
		}
        return false;
	}

	/**
	 * Case-sensitive test on Build.DISPLAY: a value containing "_S2" gives true, "_s2" gives
	 * false, and an empty value gives false.
	 */
	public static boolean isS2Build() {
		String display = android.os.Build.DISPLAY;
		return !TextUtils.isEmpty(display) && display.contains("_S2");
	}

	/**
	 * Returns the secure-settings ANDROID_ID, or "" when it is missing, cannot be read, or is the
	 * one excluded value.
	 */
	private static String getAndroidId(Context ctx) {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			// This one value is treated as no usable ID, so the caller gets "" and falls back to
			// its padding rule.
			if ("9774d56d682e549c".equals(androidId)) {
				return "";
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Settings.Secure.getString can return null; callers append to the result, so it is
		// normalised to "".
		if (androidId == null) androidId = "";
		return androidId;
	}

	/**
	 * Reads a whole file as text and drops its last character. A missing file throws in the
	 * FileInputStream constructor and yields "". An empty file makes substring(0, -1) throw, which
	 * is caught after content was already set to "".
	 */
	private static String readFileText(String path){
		String content = "";
		try {
			File file = new File(path);
			FileInputStream inputStream = new FileInputStream(file);
			try {
				byte[] buff = new byte[1024];
				StringBuilder sb = new StringBuilder("");
				int len = 0;
				// read returns -1 at end of file, and the loop also stops on a return of 0.
				while ((len = inputStream.read(buff)) > 0){
					// Bytes are decoded with the platform default charset, one 1024-byte chunk at
					// a time.
					sb.append(new String(buff,0,len));
				}
				content = sb.toString();//得到文本数据
				//去除最后一个字符
				content = content.substring(0,content.length() - 1);
			} catch (Exception e){
				e.printStackTrace();
			}

			try {
				// The stream is closed in its own try, so a read failure still closes it. A close
				// failure is only printed.
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Returns the eMMC serial from the first source that has one, otherwise the padded android ID.
	 * An exception leaves whatever was built so far, "" at worst.
	 */
	public static String getEmmcId() {
		String emmcId = "";
		try {
			// Sources are tried in order: the test property, the boot property, then the sysfs
			// serial. The first non-empty one wins.
			emmcId = SystemProperties.get("persist.themall.test.emmc", "");
			if (TextUtils.isEmpty(emmcId)) {// 获取emmc序列号
				emmcId = SystemProperties.get("ro.boot.emmc.cid.value", "");
				if (TextUtils.isEmpty(emmcId)) {
					emmcId = getEmmcSerial();
				}
			}

			if (TextUtils.isEmpty(emmcId)) {// 如果没有获得emmc序列号, 则用androidId代替
				// The fallback repeats the android ID four times and cuts it to 32 chars. A
				// 16-char ID gives 64 chars, cut to 32. An empty ID leaves "", and an ID under 8
				// chars stays under 32 (5 chars gives 20).
				String androidId = getAndroidId(SkinManager.getInstance().getContext());
				emmcId += androidId;
				if (emmcId.length() < 32) {
					String temp = emmcId;
					emmcId += temp + temp + temp;
				}
				if (emmcId.length() > 32) {
					emmcId = emmcId.substring(0, 32);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return emmcId;
	}

	/**
	 * Tries the first sysfs path and falls back to the second only when the first reads as empty.
	 * Both paths fail soft to "".
	 */
	private static String getEmmcSerial(){
		String emmcSerial = readFileText("/sys/class/mmc_host/mmc0/mmc0:0001/serial");
		if(TextUtils.isEmpty(emmcSerial)){
			emmcSerial = readFileText("/sys/devices/platform/emmc/mmc_host/mmc0/mmc0:0001/serial");
		}
		return emmcSerial;
	}

	/**
	 * Adds the launcher package to the settings whitelist, but only when that package is
	 * installed.
	 */
	public static void addLauncherWhitelist(Context context) {
		final String launcherPkgName = "com.android.launcher2";
		// The app name stored for the launcher is its package name.
		final String launcherAppName = "com.android.launcher2";
		if (!isPackageInstalled(context, launcherPkgName)) {
			AppLog.logDebugWithTag("Utils", "addWhitelist 未安装: " + launcherPkgName);
			return ;
		}
		setWhitelist(context, launcherAppName, launcherPkgName);
	}

	/**
	 * Appends one package name and one app name to the two bracketed lists in settings. Example:
	 * stored "[a,b]" and "[A,B]" with package c and name C become "[a,b,c]" and "[A,B,C]". A
	 * second call with c builds ",a,b,c,", finds ",c," in it and writes nothing.
	 */
	public static void setWhitelist(Context context, String appName, String packageName) {
		if (context == null) return ;
		try {
			context = context.getApplicationContext();
			String whitelist_packagename = SettingsHelper.getString(context.getContentResolver(), "whitelist_packagename");
			String whitelist_appname = SettingsHelper.getString(context.getContentResolver(), "whitelist_appname");
			AppLog.logDebugWithTag("Utils", "setWhitelist whitelist_packagename=" + whitelist_packagename
					+ ", whitelist_appname=" + whitelist_appname);
			// Stored lists have the form "[a,b]". A package counts as present only as a whole entry.
			// The app name is appended only together with the package, so both lists keep the same
			// entry order.
			if (TextUtils.isEmpty(whitelist_packagename) || !("," + whitelist_packagename.replace("[", "").replace("]", "") + ",").contains("," + packageName + ",")) {
				if (!TextUtils.isEmpty(whitelist_packagename)) {
					whitelist_packagename = whitelist_packagename
							.replace("[", "").replace("]", "");
				}
				if (!TextUtils.isEmpty(whitelist_appname)) {
					whitelist_appname = whitelist_appname
							.replace("[", "").replace("]", "");
				}

				if (!TextUtils.isEmpty(whitelist_packagename)) {
					whitelist_packagename += ",";
				}
				if (!TextUtils.isEmpty(whitelist_appname)) {
					whitelist_appname += ",";
				}

				// A list gains a comma only when it already has entries, so a stored "[]" strips
				// to "", gets no comma and becomes "[c]".
				whitelist_packagename += packageName;
				whitelist_appname += appName;

				whitelist_packagename = "[" + whitelist_packagename + "]";
				whitelist_appname = "[" + whitelist_appname + "]";

				SettingsHelper.putString(context.getContentResolver(), "whitelist_packagename", whitelist_packagename);
				SettingsHelper.putString(context.getContentResolver(), "whitelist_appname", whitelist_appname);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测网络
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			if (context != null) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// getActiveNetworkInfo returns null when there is no default network, which gives
				// false. A null context also gives false.
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null) {
					return ni.isAvailable();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds the WebView provider by reflection and stores it in WebViewFactory.sProviderInstance.
	 * WebViewFactory returns an instance that is already set instead of creating one, so later
	 * WebViews use this one. Any reflective failure is logged as a warning.
	 */
	public static void hookWebViewProvider() {
		final int version = Build.VERSION.SDK_INT;
		try {
			Class<?> webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
			// If a provider already exists, nothing is built. Below API 22 nothing is done. API 22
			// reads getFactoryClass and later levels read getProviderClass.
			Field sProviderInstanceField = webViewFactoryClass.getDeclaredField("sProviderInstance");
			// sProviderInstance is private static, so access is forced and get(null) reads the
			// static value.
			sProviderInstanceField.setAccessible(true);
			Object sProviderInstance = sProviderInstanceField.get(null);
			if (sProviderInstance != null) {
				Log.i("Utils", "sProviderInstance isn't null");
				return;
			}
			Method getProviderClassMethod;
			if (version > Build.VERSION_CODES.LOLLIPOP_MR1) {
				getProviderClassMethod = webViewFactoryClass.getDeclaredMethod("getProviderClass");
			} else if (version == Build.VERSION_CODES.LOLLIPOP_MR1) {
				getProviderClassMethod = webViewFactoryClass.getDeclaredMethod("getFactoryClass");
			} else {
				Log.i("Utils", "Don't need to Hook WebView");
				return;
			}
			getProviderClassMethod.setAccessible(true);
			// The provider-class getter is static, so the receiver argument passed to invoke is
			// ignored.
			Class<?> factoryProviderClass = (Class<?>) getProviderClassMethod.invoke(webViewFactoryClass);
			Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
			Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
			delegateConstructor.setAccessible(true);
			// Before API 26 the provider is built through its WebViewDelegate constructor. From 26
			// on, it comes from the static factory named by CHROMIUM_WEBVIEW_FACTORY_METHOD, or
			// "create" if that is null.
			if (version < Build.VERSION_CODES.O) { //低于Android O版本
				// getConstructor looks up a public constructor taking a WebViewDelegate. If none
				// exists it throws NoSuchMethodException, which the outer catch logs.
				Constructor<?> providerConstructor = factoryProviderClass.getConstructor(delegateClass);
				if (providerConstructor != null) {
					providerConstructor.setAccessible(true);
					sProviderInstance = providerConstructor.newInstance(delegateConstructor.newInstance());
				}
			} else {
				Field chromiumMethodName = webViewFactoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
				chromiumMethodName.setAccessible(true);
				String chromiumMethodNameStr = (String)chromiumMethodName.get(null);
				if (chromiumMethodNameStr == null) {
					chromiumMethodNameStr = "create";
				}
				// getMethod searches only public methods, here one taking the delegate as its
				// single argument.
				Method staticFactory = factoryProviderClass.getMethod(chromiumMethodNameStr, delegateClass);
				if (null != staticFactory) {
					sProviderInstance = staticFactory.invoke(null, delegateConstructor.newInstance());
				}
			}
			if (sProviderInstance != null) {
				// sProviderInstance is static, so Field.set ignores the first argument.
				sProviderInstanceField.set("sProviderInstance", sProviderInstance);
				Log.i("Utils", "Hook success!");
			} else {
				Log.i("Utils", "Hook failed!");
			}
		} catch (Throwable e) {
			Log.w("Utils", e);
		}
	}
	/**
	 * 判断某个服务是否正在运行
	 * @param context
	 * @param className
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String className) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am == null) return false;
			// Only the class name is compared, so a service of that class name in any package
			// counts as running.
			List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
			// From Android O on, getRunningServices lists only the caller's own services, so
			// services of other apps read as not running.
			if (infos.size() <= 0) {
				return false;
			}
			for (int i = 0; i < infos.size(); i++) {
				if (infos.get(i).service.getClassName().equals(className)) { //判断服务是否在运行
					return true;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds the request fields. emmcid is SkinManager's deviceId field, read at call time.
	 * Example with sigLevel 2: data is SM4-encrypted, signatureLevel is "2", and the map holds
	 * timeStamp, emmcid, signatureLevel, checksum and data. The log line prints data as it was
	 * before encoding.
	 */
	public static Map<String, String> getApiParams(String data, int sigLevel) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			final String emmcId = SkinManager.getInstance().deviceId;
			// The timestamp is the current time in milliseconds as a decimal string. It goes into
			// both the checksum and the map.
			final String timeStamp = String.valueOf(System.currentTimeMillis());
			String encodedData = "";
			String signatureLevel = sigLevel + "";
			// Level 2 uses SM4 and every other level uses Base64. convertData decodes Base64 only
			// for level 1.
			if (sigLevel == 2) { //sm4
				encodedData = Sm4Util.encrypt(data, Sm4Util.smKey.getBytes());
			} else {
				encodedData = Base64Util.encode(data);
			}
			// The checksum is the MD5 of: the first 8 chars of data, the first 8 of emmcId, the
			// timestamp, the last 8 of emmcId and the last 8 of data. Both strings need at least 8
			// chars, otherwise the throw is caught and an empty map is returned.
			final String checksum = Md5Util.md5String(
					encodedData.substring(0, 8)+emmcId.substring(0, 8)+
							timeStamp +emmcId.substring(emmcId.length() - 8)+encodedData.substring(encodedData.length() - 8));
			params.put("timeStamp", timeStamp);
			params.put("emmcid", emmcId);
			params.put("signatureLevel", signatureLevel);
			params.put("checksum", checksum);
			params.put("data", encodedData);
			AppLog.logDebugWithTag("Utils", String.format("getApiParmas params=%s, emmcid=%s", data, emmcId));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Returns this package's versionName, or null if the lookup fails.
	 */
	public static String getVersionName(Context ctx) {
		try {
			PackageManager pkgManager = ctx.getPackageManager();
			PackageInfo pkgInfo = pkgManager.getPackageInfo(ctx.getPackageName(), 0);
			return pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return null;
	}
	public static String formatDuration(long duration) {
		int hours = 0;
		int minutes = 0;
		// Example: 3725000 ms gives "01:02:05". Hours are not capped, so 100 h gives "100:00:00".
		// A negative duration gives "00:00:00".
		int seconds = (int) (duration / 1000);
		if (3600 <= seconds) {
			hours = seconds / 3600;
			seconds -= hours * 3600;
		}
		if (60 <= seconds) {
			minutes = seconds / 60;
			seconds -= minutes * 60;
		}
		if (0 > seconds) {
			seconds = 0;
		}

		StringBuilder durationBuilder = new StringBuilder();
		if(hours < 10){
			durationBuilder.append("0"+hours);
			durationBuilder.append(":");
		}else{
			durationBuilder.append(hours);
			durationBuilder.append(":");
		}


		if(minutes < 10){
			durationBuilder.append("0"+minutes);
			durationBuilder.append(":");
		}else{
			durationBuilder.append(minutes);
			durationBuilder.append(":");
		}

		if(seconds < 10){
			durationBuilder.append("0"+seconds);
		}else{
			durationBuilder.append(seconds);
		}

		return durationBuilder.toString();
	}
	/**
	 * 数据解码
	 * @param data
	 * @param sigLevel
	 * @return
	 */
	public static String convertData(String data, int sigLevel) {
		// Levels other than 1 and 2 return data unchanged.
		if (sigLevel == 1) { //base64
			data = Base64Util.decode(data);
		} else if (sigLevel == 2) { //sm4
			data = Sm4Util.decrypt(data, Sm4Util.smKey.getBytes());
		}
		return data;
	}

	/**
	 * Returns true when the package manager knows the package. A lookup failure is printed and
	 * gives false.
	 */
	public static boolean isPackageInstalled(Context ctx, String pkgName) {
		PackageInfo pkgInfo = null;
		try {
			PackageManager pm = ctx.getPackageManager();
			pkgInfo = pm.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (pkgInfo != null) return true;
		else return false;
	}

	public static int getVersionCode(Context ctx, String pkgName) {
		// -1 means not installed or lookup failed.
		int versionCode = -1;
		try {
			PackageInfo packInfo = ctx.getPackageManager().getPackageInfo(pkgName, 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.logError("Utils", "未安装 " + pkgName);
		} catch (Throwable e) {
		}
		return versionCode;
	}
	/**
	 * 获取应用uid
	 * @param context
	 * @param packname
	 * @return
	 */
	public static int getUid(Context context, String packname) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packname, PackageManager.GET_META_DATA);
			AppLog.logDebugWithTag("UID", "getUid:" + info.uid);
			return info.uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// -1 is returned for an unknown package. Other exceptions propagate.
			return -1;
		}
	}
	/**
	 * Delegates to DeviceIdProvider and returns null if it throws.
	 */
	public static String getDeviceId(Context context) {
		try {
			return DeviceIdProvider.getDeviceId(context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * getUid gives -1 for an unknown package, and that uid does not produce a match against the
	 * system uid. This method catches nothing, so other failures inside getUid propagate.
	 */
	public static boolean isSignatureMatch(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		// Only SIGNATURE_MATCH with the system uid counts as a match.
		int result = pm.checkSignatures(getUid(context, pkgName),
				Process.SYSTEM_UID);
		return result == PackageManager.SIGNATURE_MATCH;
	}
	public static String formatDateTime(long timeStamp) {
		// The date is formatted in the default time zone and locale. A new formatter is made per
		// call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date date = new Date();
		date.setTime(timeStamp);
		return format.format(date);
	}
	/**
	 * Same as formatDateTime, but without the time of day.
	 */
	public static String formatDate(long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		date.setTime(timeStamp);
		return format.format(date);
	}

	/**
	 * Makes defaultPkgName's home activity the preferred HOME handler. It lists every HOME
	 * activity, picks the class as the loop describes, clears the preferred activities of one
	 * launcher package, adds the preference, then applies it again through setDefaultLauncher.
	 */
	public static void setDefaultHome(Context context, String defaultPkgName, String defaultClsName) {
		try {
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setAction(Intent.ACTION_MAIN);
			// Flags 0 lists every activity that handles MAIN with CATEGORY_HOME.
			List<ResolveInfo> homeActivities = pm.queryIntentActivities(intent, 0); //所有这个category=home的activity
			if (homeActivities == null) {
				AppLog.logDebugWithTag("Utils", "setDefaultHome homeActivities == null ");
				return ;
			}
			// An empty list still reaches addPreferredActivity, with an empty set and the given
			// names.
			int len = homeActivities.size();
			// Every home activity goes into the set, so the preferred choice covers all of them.
			ComponentName[] set = new ComponentName[len];
			int bestMatch = IntentFilter.MATCH_CATEGORY_EMPTY; //桌面的匹配度,1048576
			// Example: entries pkgA/Main, pkgB/Home and pkgB/Alt, with defaultPkgName pkgB and
			// class X. The second entry switches the class to Home. The third entry's class
			// differs from Home, so it switches the class to Alt, and bestMatch takes Alt's match
			// value.
			for (int i = 0; i < len; i++) {
				android.content.pm.ResolveInfo info = homeActivities.get(i);
				AppLog.logDebugWithTag("Utils", "info pkgName=" + info.activityInfo.packageName+", clsName="+info.activityInfo.name);
				set[i] = new ComponentName(info.activityInfo.packageName, info.activityInfo.name); //桌面组件名
				// An exact package+class match keeps the matched activity's match value. A
				// package-only match switches defaultClsName to that activity. Later entries are
				// compared against the switched name, so the last activity of defaultPkgName in
				// the list is the one chosen. If the package is absent, bestMatch stays
				// MATCH_CATEGORY_EMPTY and the given names are used.
				if (defaultClsName.equals(info.activityInfo.name) && defaultPkgName.equals(info.activityInfo.packageName)) {
					bestMatch = info.match; //最优匹配度
				} else if (defaultPkgName.equals(info.activityInfo.packageName)) { //没有Activity,使用包名
					defaultClsName = info.activityInfo.name;
					bestMatch = info.match;
				}
			}
			try {
				// A failure here is logged and the preference is still set.
				pm.clearPackagePreferredActivities("com.android.launcher");
			} catch (Throwable e) {
				AppLog.logDebugWithTag("Utils", "setDefaultHome clearPackagePreferredActivities error="+e);
				e.printStackTrace();
			}
			// The component uses defaultClsName as the loop left it.
			ComponentName comp = new ComponentName(defaultPkgName, defaultClsName); //要设置的默认桌面
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_HOME);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			pm.addPreferredActivity(filter, bestMatch, set, comp);
			AppLog.logDebugWithTag("Utils", String.format("setDefaultHome 设置默认桌面成功 pkgName=%s, clsName=%s", defaultPkgName, defaultClsName));

			// The preference is also applied through replacePreferredActivity by reflection.
			setDefaultLauncher(context, comp);
		} catch (Throwable e) {
			AppLog.logDebugWithTag("Utils", "setDefaultHome error="+e);
			e.printStackTrace();
		}
	}
	/**
	 * 移除html标签
	 * @param input
	 * @return
	 */
	public static String stripHtml(String input) {
		// Returns null if parsing throws.
		String output = null;
		try {

			Spanned spanned = Html.fromHtml(input);
			// String concatenation turns the Spanned into its plain text, without the markup.
			output = spanned + "";

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return output;
	}

	private static void setDefaultLauncher(Context context, ComponentName componentName) {
		try {
			PackageManager packageManager = context.getPackageManager();
			Class<?> packageManagerCls = packageManager.getClass();
			// Methods are found by name only on the runtime PackageManager class. If either is
			// missing, the NullPointerException is caught below and only logged.
			Method[] methods = packageManagerCls.getDeclaredMethods();
			Method getHomeActivities = null;
			Method replacePreferredActivity = null;
			// When several overloads share a name, the last one in getDeclaredMethods order is
			// kept. A mismatched argument list makes invoke throw IllegalArgumentException, which
			// only the outer Throwable catch logs.
			for (Method item : methods) {
				if (item.getName().equals("replacePreferredActivity")) {
					replacePreferredActivity = item;
				}
				if (item.getName().equals("getHomeActivities")) {
					getHomeActivities = item;
				}
			}

			replacePreferredActivity.setAccessible(true);
			getHomeActivities.setAccessible(true);

			/**重点是构造参数匹配*/
			IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
			filter.addCategory("android.intent.category.HOME");
			filter.addCategory("android.intent.category.DEFAULT");

			List<ResolveInfo> resolves = new ArrayList<>();
			List<ComponentName> mActivitys = new ArrayList<>();
			try {
				// getHomeActivities fills the passed list. Its entries become the set that
				// replacePreferredActivity needs.
				getHomeActivities.invoke(packageManager, resolves);
				for (ResolveInfo resolveInfo : resolves) {
					ActivityInfo item = resolveInfo.activityInfo;
					mActivitys.add(new ComponentName(item.packageName, item.name));
				}
				// MATCH_CATEGORY_EMPTY is passed as the match value here, while setDefaultHome
				// passes the best match it found.
				replacePreferredActivity.invoke(packageManager, filter,
						IntentFilter.MATCH_CATEGORY_EMPTY,
						mActivitys.toArray(new ComponentName[0]),
						componentName);
				AppLog.logDebugWithTag("Utils", String.format("setDefaultLauncherApp 反射调用-设置默认桌面成功 componentName=%s", componentName));
			} catch (IllegalAccessException e) {
				AppLog.logDebugWithTag("Utils", "setDefaultLauncherApp error="+e);
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				AppLog.logDebugWithTag("Utils", "setDefaultLauncherApp error="+e);
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			AppLog.logDebugWithTag("Utils", "setDefaultLauncherApp error="+e);
			e.printStackTrace();
		} catch (Throwable e) {
			AppLog.logDebugWithTag("Utils", "setDefaultLauncherApp error="+e);
			e.printStackTrace();
		}
	}

	public static final String getConfigPath() {
		// "/config" is used when the property is unset.
		return SystemProperties.get("ro.nwd.config.path", "/config");
	}

	/**
	 * Deletes the wallpaper under the config path, for example /config/app/wallpaper.png when the
	 * property is unset.
	 */
	public static void deleteWallpaperFile() {
		try {
			String path = getConfigPath() + "/app/wallpaper.png";
			File file = new File(path);
			boolean fileExist = file.exists();
			boolean delResult = false;
			if (fileExist) {
				delResult = file.delete();
			}
			// Both flags are logged: fileExist=false means nothing was tried, delResult=false
			// after an existing file means delete failed.
			AppLog.logDebugWithTag("Utils", "deleteFileWallpaper fileExist=" + fileExist +", delResult=" + delResult);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void startActivityNewTask(Context context, Class activity) {
		try {
			Intent intent = new Intent(context, activity);
			// NEW_TASK is set so this can be started from a non-Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Throwable e) {
			AppLog.logError("Utils", "startActivity error="+e);
			e.printStackTrace();
		}
	}
}
