/*
 * Base for xUtils string requests: subclasses supply onSuccess, and every failure is reported the
 * same way, with a toast and an error message to the handler.
 */
package com.eldero.android.product.components;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.R;
import com.eldero.android.platform.widget.ToastHelper;
import com.eldero.android.product.config.AppConfig;

import org.xutils.common.Callback;

/**
 * The server's reply as text. A failed request toasts data_error and sends AppConfig.ERROR_CODE.
 */
public abstract class ServerCallback implements Callback.CommonCallback<String> {

	private final Activity activity;
	private final Handler handler;

	public ServerCallback(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onError(Throwable throwable, boolean isOnCallback) {
		// isOnCallback is true when the error came from the app's own callback code; then no toast
		// is shown, but the error code is still sent.
		if (!isOnCallback) {
			ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
		}
		handler.sendEmptyMessage(AppConfig.ERROR_CODE);
	}

	@Override
	public void onCancelled(CancelledException e) {

	}

	@Override
	public void onFinished() {

	}
}
