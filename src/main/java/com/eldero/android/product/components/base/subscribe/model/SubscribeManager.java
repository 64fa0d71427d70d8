/*
 * Clears all stored subscriptions by wiping the subscriptions preferences file.
 */
package com.eldero.android.product.components.base.subscribe.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * 订阅：the subscriptions are kept in SharedPreferences.
 */
public class SubscribeManager {

	private final Activity activity;

	public SubscribeManager(Activity activity, Handler handler) {
		this.activity = activity;
	}

	public void clearSubscriptions() {
		// commit writes synchronously, so the file is empty when the call returns.
		activity.getSharedPreferences("subscriptions", Context.MODE_PRIVATE).edit().clear().commit();
	}
}
