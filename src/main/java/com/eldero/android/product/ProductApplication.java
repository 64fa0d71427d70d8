/*
 * Starts xUtils and fixes a device ID for this install in AppConfig.uuid when the process starts.
 */
package com.eldero.android.product;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.product.config.AppConfig;

import org.xutils.x;

import java.util.UUID;

public class ProductApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// xUtils has to be set up before any x.http or x.view call.
		x.Ext.init(this);
		// 设备ID：首次启动时生成并保存
		SharedPreferences preferences = getSharedPreferences("device", Context.MODE_PRIVATE);
		String uuid = preferences.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// Later starts read this stored value, so the ID stays the same until the app's data
			// is cleared.
			preferences.edit().putString("uuid", uuid).commit();
		}
		AppConfig.uuid = uuid;
	}
}
