/*
 * Builds the side panel with the user row and shortcuts to search, subscriptions, favorites,
 * feedback and settings, and handles login and logout. onViewCreated runs initViews before
 * initLogin, because initLogin reads user info through the LoginManager that initViews creates.
 * Tapping subscriptions while logged out sends a login request through a manager tied to the login
 * handler. A successful result saves the device UUID in the activity's preferences, marks the
 * panel as logged in and opens the subscription list. The logout dialog logs out with the type of
 * the current loginRequest and resets the user row.
 */
package com.eldero.android.product.application.control.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.ClickUtils;
import com.eldero.android.platform.utils.ScreenUtils;
import com.eldero.android.platform.widget.ToastHelper;
import com.eldero.android.product.AppBaseFragment;
import com.eldero.android.product.application.control.activity.Opinion;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.components.base.subscribe.model.SubscribeManager;
import com.eldero.android.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.product.components.base.user.model.LoginManager;
import com.eldero.android.product.components.base.user.model.LoginRequest;
import com.eldero.android.product.config.AppConfig;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_right_fragment)
public class ProductRightFragment extends AppBaseFragment implements View.OnClickListener {

	/**
	 * This class assigns it only in the login handler, on a successful result.
	 */
	public static SharedPreferences preferences;

	@ViewInject(R.id.back_rl)
	private RelativeLayout backLayout;//返回按钮父View

	//切换至登录或者用户信息的View
	@ViewInject(R.id.home_right_logout)
	private Button logoutButton;
	@ViewInject(R.id.home_right_user_avatar)
	private ImageView userAvatar;
	@ViewInject(R.id.user_avatar_linear)
	private LinearLayout userAvatarLayout;
	@ViewInject(R.id.home_right_user_name)
	private TextView userNameText;
	@ViewInject(R.id.user_avatar_rl)
	private RelativeLayout userAvatarRow;

	//功能区
	@ViewInject(R.id.home_right_search)
	private LinearLayout searchLayout;//搜索
	@ViewInject(R.id.home_right_subscribe)
	private LinearLayout subscribeLayout;//订阅
	@ViewInject(R.id.home_right_myfavor)
	private LinearLayout favoriteLayout;//收藏
	@ViewInject(R.id.home_right_feedback)
	private LinearLayout feedbackLayout;//意见反馈
	@ViewInject(R.id.home_right_settings)
	private LinearLayout settingsLayout;//系统设置

	/**
	 * Read from AppConfig when the fragment is built; the avatar click chooses the login screen
	 * from it.
	 */
	private String loginType = AppConfig.loginType;//登录类型

	private LoginManager loginManager;//登录管理器
	/**
	 * Private and starting false; it becomes true only on a successful login result in the
	 * handler, and the logout dialog sets it back to false.
	 */
	private boolean loggedIn;//是否已经登录
	private Handler handler;
	/**
	 * Holds the request from getUserInfo until a subscribe click replaces it; the logout dialog
	 * reads its type, so it must not be null by then.
	 */
	private LoginRequest loginRequest;//请求对象

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		initLogin();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews() {
		//将顶部View的高度设为屏幕高度差值的1/4
		int screenHeight = ScreenUtils.getScreenHeight(getActivity());
		// The row gets a quarter of the screen height minus the status bar. For example, a 1920 px
		// screen with a 72 px status bar gives (1920 - 72) / 4 = 462 px, and integer division
		// drops any remainder.
		int topBarHeight = (screenHeight - ScreenUtils.getStatusBarHeight(getActivity())) / 4;
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topBarHeight);
		userAvatarRow.setLayoutParams(linearParams);

		backLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		userAvatarLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		subscribeLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);

		// Built without a handler; the subscribe branch replaces it with one built on the login
		// handler before it calls login.
		loginManager = new LoginManager(getActivity(), null);
	}

	//初始化登录回调及用户信息
	public void initLogin() {
		// Reacts only to MSG_LOGIN_RESULT, whose obj is a Bundle holding "result" and "message"
		// strings. A non-empty message is always toasted. Only a result of exactly "true" stores
		// the UUID, sets loggedIn and opens the subscription list with the UUID under "loginid".
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == LoginManager.MSG_LOGIN_RESULT) {
					Bundle bundle = (Bundle) msg.obj;
					if (bundle == null) {
						return;
					}
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					if (message != null && !"".equals(message)) {
						ToastHelper.getInstance().showToast(message, getActivity());
					}
					if ("true".equals(result)) {
						preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
						loggedIn = true;
						preferences.edit().putString("UUID", AppConfig.uuid).commit();
						Intent intent = new Intent();
						intent.putExtra("loginid", AppConfig.uuid);
						intent.setClass(getActivity(), SubscribeMyListActivity.class);
						startActivity(intent);
					}
				}
			}
		};
		// Needs loginManager from initViews; if initViews has not run, this call throws a
		// NullPointerException.
		loginRequest = loginManager.getUserInfo();
	}

	@Override
	public void onClick(View view) {
		// Drops any click that ClickUtils reports as a too-fast repeat, before an intent is built.
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.back_rl:
				// Only a SlideMenuActivity host gets its menu toggled; with any other host, the
				// back row does nothing.
				Activity activity = getActivity();
				if (activity instanceof SlideMenuActivity) {
					((SlideMenuActivity) activity).toggleMenu();
				}
				break;

			case R.id.user_avatar_linear:
				// While logged out, a loginType of "1" to "4" picks the login screen, which is
				// started for a result with request code 3; once logged in, the click does
				// nothing.
				if (!loggedIn) {
					if ("2".equals(loginType)) {
						intent.setClass(getActivity(), UserCommonLogin.class);
					} else if ("1".equals(loginType)) {
						intent.setClass(getActivity(), UserPhoneLogin.class);
					} else if ("3".equals(loginType)) {
						intent.setClass(getActivity(), UserSocialLogin.class);
					} else if ("4".equals(loginType)) {
						intent.setClass(getActivity(), UserGroupLogin.class);
					}
					startActivityForResult(intent, 3);
				}
				break;

			case R.id.home_right_search:
				intent.setClass(getActivity(), WrapFragmentActivity.class);
				intent.putExtra("type", 8);
				Bundle bundle = new Bundle();
				bundle.putInt("backType", 2);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				break;

			case R.id.home_right_subscribe:
				// While logged out, the click does not open the list directly. It logs in with the
				// device UUID as both login ID and user name and type "6", and the handler opens
				// the list once the result is "true".
				if (loggedIn) {
					intent.setClass(getActivity(), SubscribeMyListActivity.class);
					startActivity(intent);
				} else {
					loginManager = new LoginManager(getActivity(), handler);
					loginRequest = new LoginRequest();
					loginRequest.setLoginId(AppConfig.uuid);
					loginRequest.setUserName(AppConfig.uuid);
					loginRequest.setPassword("123456");
					loginRequest.setType("6");
					loginManager.login(loginRequest);
				}
				break;

			case R.id.home_right_myfavor:
				intent.setClass(getActivity(), FavoriteListActivity.class);
				startActivity(intent);
				break;

			case R.id.home_right_feedback:
				intent.setClass(getActivity(), Opinion.class);
				startActivity(intent);
				break;

			case R.id.home_right_settings:
				intent.setClass(getActivity(), SettingActivity.class);
				startActivity(intent);
				break;

			case R.id.home_right_logout:
				//退出登录Dialog
				new MaterialDialog.Builder(getActivity())
						.theme(Theme.LIGHT)
						.title("退出登录")
						.content("是否退出登录？")
						.typeface(Typeface.DEFAULT, Typeface.DEFAULT)
						.positiveText(R.string.sure)
						.negativeText(R.string.cancle)
						.positiveColor(Color.parseColor("#444344"))
						.callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								dialog.dismiss();
								// Subscriptions are cleared before logout. loginRequest's type is
								// "6" after a subscribe login, or otherwise comes from
								// getUserInfo. loggedIn is reset last, so the next subscribe click
								// logs in again.
								new SubscribeManager(getActivity(), null).clearSubscriptions();
								loginManager.logout(loginRequest.getType());
								userAvatar.setImageResource(R.drawable.product_right_user_avatar);
								userNameText.setText("立即登录");
								logoutButton.setVisibility(View.GONE);
								loggedIn = false;
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								dialog.dismiss();
							}
						})
						.show();
				break;

			// Clicks from any other view do nothing.
			default:

				break;
		}
	}

}
