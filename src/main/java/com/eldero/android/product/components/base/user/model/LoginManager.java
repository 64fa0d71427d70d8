/*
 * Posts a login to the server and, when the reply's "result" is "true", saves the login id, user
 * name and type in the private "login_user" preferences before telling the caller. Every reply,
 * good or bad, reaches the caller's Handler as MSG_LOGIN_RESULT with a Bundle. getLoginUser and
 * getUserInfo read the saved user back, and logout erases it. All three go through preferences(),
 * so they see what the last successful login wrote.
 */
package com.eldero.android.product.components.base.user.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.eldero.android.product.components.ServerCallback;
import com.eldero.android.product.config.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Logs in against the server and keeps the logged-in user.
 */
public class LoginManager {

	/** what of a login reply; obj is a Bundle with "result" and "message" */
	public static final int MSG_LOGIN_RESULT = 1003;

	/**
	 * The presence of the login id key is what counts as logged in; the other two keys are only
	 * stored alongside it.
	 */
	private static final String KEY_LOGIN_ID = "loginid";
	private static final String KEY_USER_NAME = "username";
	private static final String KEY_TYPE = "type";

	private final Activity activity;
	private final Handler handler;

	public LoginManager(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	private SharedPreferences preferences() {
		return activity.getSharedPreferences("login_user", Context.MODE_PRIVATE);
	}

	public void login(final LoginRequest request) {
		RequestParams params = new RequestParams(ApiUrls.getInstance().loginUrl());
		params.addBodyParameter("loginid", request.getLoginName());
		params.addBodyParameter("username", request.getUserName());
		params.addBodyParameter("password", request.getPassword());
		params.addBodyParameter("type", request.getType());
		x.http().post(params, new ServerCallback(activity, handler) {
			@Override
			public void onSuccess(String s) {
				Bundle bundle = new Bundle();
				try {
					// A reply that is not JSON leaves the bundle empty, so result is null, nothing
					// is saved, and the message is still sent.
					JSONObject j = new JSONObject(s);
					bundle.putString("result", j.optString("result"));
					bundle.putString("message", j.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// optString turns a JSON boolean true into "true", so both true and "true" pass,
				// while "1" or "TRUE" do not.
				if ("true".equals(bundle.getString("result"))) {
					// The password is never saved, and commit writes before the Handler hears of
					// the success.
					preferences().edit()
							.putString(KEY_LOGIN_ID, request.getLoginName())
							.putString(KEY_USER_NAME, request.getUserName())
							.putString(KEY_TYPE, request.getType())
							.commit();
				}
				handler.sendMessage(handler.obtainMessage(MSG_LOGIN_RESULT, bundle));
			}
		});
	}

	/**
	 * The logged-in user, or null when nobody is logged in.
	 */
	public LoginRequest getLoginUser() {
		SharedPreferences preferences = preferences();
		if (!preferences.contains(KEY_LOGIN_ID)) {
			return null;
		}
		LoginRequest user = new LoginRequest();
		user.setLoginId(preferences.getString(KEY_LOGIN_ID, null));
		user.setUserName(preferences.getString(KEY_USER_NAME, null));
		user.setType(preferences.getString(KEY_TYPE, null));
		return user;
	}

	/**
	 * The logged-in user, or an empty request when nobody is logged in.
	 */
	public LoginRequest getUserInfo() {
		LoginRequest user = getLoginUser();
		return user != null ? user : new LoginRequest();
	}

	public void logout(String type) {
		preferences().edit().clear().commit();
	}
}
