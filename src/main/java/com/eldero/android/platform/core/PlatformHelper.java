/*
 * Keeps a visit count for each page in the private preferences file platform_pages, keyed by the
 * page string such as PAGE_SALE.
 */
package com.eldero.android.platform.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the visits of each page.
 */
public class PlatformHelper {

	public static final String PAGE_SALE = "sale";

	public static void record(String page, Context context) {
		SharedPreferences preferences = context.getSharedPreferences("platform_pages", Context.MODE_PRIVATE);
		// A page never recorded reads as 0, so its first call stores 1.
		preferences.edit().putInt(page, preferences.getInt(page, 0) + 1).commit();
	}
}
