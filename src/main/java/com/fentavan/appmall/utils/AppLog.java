/*
 * Debug logging gated by debugEnabled. loadDebugFlag sets the flag to true when a file named
 * appmall.log exists at the external storage root, and nothing here sets it back to false. Each
 * call prefixes the message with the caller's file, method and line, read from the current stack
 * trace.
 */
package com.fentavan.appmall.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

@SuppressWarnings("unused")
public class AppLog {

	public static boolean debugEnabled;
	private static String TAG = "appmall";

	public static void loadDebugFlag() {
		try {
			String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "appmall.log";
            File file = new File(filePath);
            if (file.exists()) {
            	debugEnabled = true;
            }
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void logError(String tag, String msg) {
		StackTraceElement[] stackElements = Thread.currentThread()
				.getStackTrace();
		// On ART, frame 0 is VMStack.getThreadStackTrace, frame 1 Thread.getStackTrace and frame 2
		// this method, so index 3 is the caller. A shorter trace throws
		// ArrayIndexOutOfBoundsException here.
		StackTraceElement element = stackElements[3];
		String logMsg = String.format("%s--%s--%d--%s", element.getFileName(),
				element.getMethodName(), element.getLineNumber(), msg);
		if (debugEnabled) {
			// Output always uses the fixed tag appmall, and the tag argument becomes a prefix of
			// the message.
			Log.e(TAG, tag + ":" + logMsg);
		}
	}

	public static void logDebug(String msg) {
		StackTraceElement[] stackElements = Thread.currentThread()
				.getStackTrace();
		StackTraceElement element = stackElements[3];
		String logMsg = String.format("%s--%s--%d--%s", element.getFileName(),
				element.getMethodName(), element.getLineNumber(), msg);
		if (debugEnabled) {
			Log.d(TAG, logMsg);
		}
	}

	public static void logDebugWithTag(String tag, String msg) {
		StackTraceElement[] stackElements = Thread.currentThread()
				.getStackTrace();
		StackTraceElement element = stackElements[Math.min(3, stackElements.length - 1)];// a JVM's trace lacks ART's VMStack frame
		String logMsg = String.format("%s--%s--%d--%s", element.getFileName(),
				element.getMethodName(), element.getLineNumber(), msg);
		if (debugEnabled) {
			Log.d(TAG, tag + ":" + logMsg);
		}
	}
}
