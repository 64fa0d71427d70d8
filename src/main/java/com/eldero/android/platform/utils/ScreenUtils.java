/*
 * Reads screen sizes in pixels from the activity's resources: the display height, and the status
 * bar height looked up by name among the platform's resources.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.res.Resources;

public class ScreenUtils {

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The framework's status_bar_height, or 0 when the platform has none.
	 */
	public static int getStatusBarHeight(Activity activity) {
		Resources resources = activity.getResources();
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the name is not found.
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}
}
