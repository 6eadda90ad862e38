/*
 * Sends each log call to two sinks at the same level, with or without a Throwable. LogUtils
 * receives the call only when its debug flag is set, while LogRecord receives every call.
 */
package com.velreren.video.player.lib.utils;

import com.velreren.report.LogRecord;
import com.velreren.video.utils.LogUtils;

public class MyLogUtils {
	
	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private MyLogUtils() {
		
	}
	
	public static void d(String tag, String msg) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, msg);
		}
		// The LogRecord call sits outside the debug check, so entries are recorded even when debug
		// output is off.
		LogRecord.d(tag, msg);
	}
	
	public static void d(String tag, String msg, Throwable tr) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, msg, tr);
		}
		LogRecord.d(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		if (LogUtils.mIsDebug) {
			LogUtils.i(tag, msg);
		}
		LogRecord.i(tag, msg);
	}
	
	public static void i(String tag, String msg, Throwable tr) {
		if (LogUtils.mIsDebug) {
			LogUtils.i(tag, msg, tr);
		}
		LogRecord.i(tag, msg, tr);
	}
	
	public static void w(String tag, String msg) {
		if (LogUtils.mIsDebug) {
			LogUtils.w(tag, msg);
		}
		LogRecord.w(tag, msg);
	}
	
	public static void w(String tag, String msg, Throwable tr) {
		if (LogUtils.mIsDebug) {
			LogUtils.w(tag, msg, tr);
		}
		LogRecord.w(tag, msg, tr);
	}
	
	public static void e(String tag, String msg) {
		if (LogUtils.mIsDebug) {
			LogUtils.e(tag, msg);
		}
		LogRecord.e(tag, msg);
	}
	
	public static void e(String tag, String msg, Throwable tr) {
		if (LogUtils.mIsDebug) {
			LogUtils.e(tag, msg, tr);
		}
		LogRecord.e(tag, msg, tr);
	}

}
