/*
 * Loads a class from an APK file with a DexClassLoader whose optimized output goes to the
 * app-private dex1 directory. It creates an instance with the class's no-argument constructor and
 * calls its getApkMirrorDownloadUrl(String) on originUrl. Any failure is printed and null is
 * returned.
 */
package com.fentavan.appmall.utils;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class ReflectionUtil {
	
	public static String loadApkMirrorUrl(Context apContext, String apkPath, String originUrl){
		String url = null;
		
		try {
			File fileDir = apContext.getDir("dex1", Context.MODE_PRIVATE);
			DexClassLoader loader = new DexClassLoader(apkPath, fileDir.getAbsolutePath(), null, apContext.getClassLoader());
			Class<?> clazz = loader.loadClass("com.fentavan.net.ApkMirrorUtil");
			Object instance = clazz.newInstance();
			
			Class[] args = new Class[] {String.class};
			Method method = clazz.getMethod("getApkMirrorDownloadUrl", args);
			url = (String) method.invoke(instance, originUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
}
