/*
 * Keeps the column list as the raw JSON array of the last good server reply, in a private
 * preferences file. Both paths use parse, and requestColumns caches a reply only after parse
 * accepts it. The update message carries no list, so the list itself comes from a following
 * loadColumns call.
 */
package com.eldero.android.product.components.base.indexFrame.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.eldero.android.product.components.ServerCallback;
import com.eldero.android.product.config.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目数据：loadColumns sends the cached columns as message 123; requestColumns fetches them from
 * the server, caches them and sends MSG_COLUMNS_UPDATED, or AppConfig.ERROR_CODE when it fails.
 */
public class ColumnLoader {

	public static final int MSG_COLUMNS_UPDATED = 1001;

	private static final String CACHE_KEY = "columns";

	private final Activity activity;
	private final Handler handler;

	public ColumnLoader(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	private SharedPreferences cache() {
		return activity.getSharedPreferences("column_cache", Context.MODE_PRIVATE);
	}

	public void loadColumns() {
		List<ColumnItem> columns;
		try {
			// An empty cache reads as "[]", which gives an empty list.
			columns = parse(cache().getString(CACHE_KEY, "[]"));
		} catch (JSONException e) {
			// Cached text that fails to parse also gives an empty list rather than an error.
			columns = new ArrayList<ColumnItem>();
		}
		handler.sendMessage(handler.obtainMessage(123, columns));
	}

	public void requestColumns() {
		x.http().get(new RequestParams(ApiUrls.getInstance().columnsUrl()), new ServerCallback(activity, handler) {
			@Override
			public void onSuccess(String s) {
				try {
					// Parsed only as a check; the resulting list is discarded.
					parse(s);
				} catch (JSONException e) {
					onError(e, false);
					return;
				}
				cache().edit().putString(CACHE_KEY, s).commit();
				handler.sendEmptyMessage(MSG_COLUMNS_UPDATED);
			}
		});
	}

	private static List<ColumnItem> parse(String json) throws JSONException {
		List<ColumnItem> columns = new ArrayList<ColumnItem>();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject column = array.getJSONObject(i);
			// id and name are required. type is optional and becomes an empty string when absent,
			// which makes the column a content column.
			columns.add(new ColumnItem(column.getString("id"), column.getString("name"), column.optString("type")));
		}
		return columns;
	}
}
