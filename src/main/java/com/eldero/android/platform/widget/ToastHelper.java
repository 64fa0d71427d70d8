/*
 * Shows short toasts through one shared instance; showToast does the same as show.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	/**
	 * Has no state, so one instance serves every caller.
	 */
	private static final ToastHelper INSTANCE = new ToastHelper();

	public static ToastHelper getInstance() {
		return INSTANCE;
	}

	public void show(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text, Context context) {
		show(text, context);
	}
}
