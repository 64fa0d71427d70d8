/*
 * Reports a tap that comes within 500 ms of the previous one, using one static time shared by all
 * callers.
 */
package com.eldero.android.platform.utils;

import android.os.SystemClock;

public class ClickUtils {

	private static final long DOUBLE_CLICK_INTERVAL = 500;// 毫秒

	// Starts one interval back, so the first call is never a double click.
	private static long lastClickTime = -DOUBLE_CLICK_INTERVAL;

	/**
	 * True when the previous call was less than 500 ms ago.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long sinceLast = time - lastClickTime;
		lastClickTime = time;
		// Every call resets the timer, so with taps at 0, 400 and 800 ms the first is false and
		// the other two are true.
		return sinceLast >= 0 && sinceLast < DOUBLE_CLICK_INTERVAL;
	}
}
