/*
 * Tests the right menu of SlideMenuActivity, which setUp opens after launching style 2 against a
 * fresh StubServer. The tests check the header height, the screens the rows start and the login
 * screen chosen by AppConfig.loginType. They also cover the device login done by the subscribe row
 * and the logout confirmation. Login state is read back through a new LoginManager each time, and
 * the started screens through the shadow activity's recorded intents.
 */
package com.eldero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.platform.utils.ScreenUtils;
import com.eldero.android.product.application.control.activity.Opinion;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.product.components.base.user.model.LoginManager;
import com.eldero.android.product.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The right menu: its header, the screens its rows open, the device login and the logout. */
@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

    private StubServer server;
    private SlideMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Screen.startServer();
        activity = Screen.launch(2).get();
        // Every test starts with the right menu open, so its rows are shown and tappable.
        activity.showSecondaryMenu();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns null when the tap started nothing; getNextStartedActivity also consumes the recorded
     * intent.
     */
    private Intent tapAndGetStarted(int rowId) {
        Screen.tap(activity.findViewById(rowId));
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void headerIsAQuarterOfTheScreenLessTheStatusBarAndBackTogglesTheMenu() {
        // Integer division, for example a 1920 px screen with a 60 px status bar gives (1920 - 60)
        // / 4 = 465.
        int expected = (ScreenUtils.getScreenHeight(activity) - ScreenUtils.getStatusBarHeight(activity)) / 4;
        // With a zero status bar the height check would pass without testing the subtraction.
        assertTrue(ScreenUtils.getStatusBarHeight(activity) > 0);
        assertEquals(expected, activity.findViewById(R.id.user_avatar_rl).getLayoutParams().height);

        // The first back tap closes the right menu, and the second one opens the left menu.
        Screen.tap(activity.findViewById(R.id.back_rl));
        assertFalse(activity.findViewById(R.id.menu_frame_two).isShown());
        Screen.tap(activity.findViewById(R.id.back_rl));
        assertTrue(activity.findViewById(R.id.menu_frame).isShown());
    }

    @Test
    public void avatarOpensTheLoginScreenOfTheLoginType() {
        // Indexed by loginType minus 1, so type 1 expects UserPhoneLogin and type 4 expects
        // UserGroupLogin.
        Class<?>[] screens = {UserPhoneLogin.class, UserCommonLogin.class, UserSocialLogin.class, UserGroupLogin.class};
        try {
            for (int type = 1; type <= 4; type++) {
                AppConfig.loginType = String.valueOf(type);
                // A new activity is launched for each type after loginType is set.
                activity = Screen.launch(2).get();
                activity.showSecondaryMenu();
                Screen.tap(activity.findViewById(R.id.user_avatar_linear));
                // The avatar starts its screen for a result, so the intent is read with
                // getNextStartedActivityForResult.
                assertOpens(screens[type - 1], shadowOf(activity).getNextStartedActivityForResult().intent);
            }
        } finally {
            // loginType is static, so it is restored to "2" even when an assertion fails, keeping
            // later tests unaffected.
            AppConfig.loginType = "2";
        }
    }

    @Test
    public void rowsOpenTheirScreensAndAQuickSecondTapIsIgnored() {
        Intent search = tapAndGetStarted(R.id.home_right_search);
        assertOpens(WrapFragmentActivity.class, search);
        // The search row passes type 8 and, in the "bundle" extra, backType 2.
        assertEquals(8, search.getIntExtra("type", 0));
        assertEquals(2, search.getBundleExtra("bundle").getInt("backType"));
        assertOpens(FavoriteListActivity.class, tapAndGetStarted(R.id.home_right_myfavor));
        assertOpens(Opinion.class, tapAndGetStarted(R.id.home_right_feedback));
        assertOpens(SettingActivity.class, tapAndGetStarted(R.id.home_right_settings));

        // performClick skips Screen.tap's waits, so this second click comes too soon after the
        // last and the guard drops it.
        activity.findViewById(R.id.home_right_settings).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void subscribeLogsTheDeviceInOnceThenOpensAtOnce() {
        Screen.tap(activity.findViewById(R.id.home_right_subscribe));
        // peek waits without consuming the intent, so the next line still receives it.
        Screen.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent subscriptions = shadowOf(activity).getNextStartedActivity();
        assertOpens(SubscribeMyListActivity.class, subscriptions);
        // The device login stores AppConfig.uuid both as the login name and in the activity's
        // preferences under "UUID".
        assertEquals(AppConfig.uuid, subscriptions.getStringExtra("loginid"));
        assertEquals("设备注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AppConfig.uuid, new LoginManager(activity, null).getLoginUser().getLoginName());
        assertEquals(AppConfig.uuid, activity.getPreferences(Context.MODE_PRIVATE).getString("UUID", null));

        // With the server stopped, a second tap still opens the list at once, so an existing login
        // makes no request.
        server.stop();
        assertOpens(SubscribeMyListActivity.class, tapAndGetStarted(R.id.home_right_subscribe));
    }

    @Test
    public void aLoginTheServerRefusesToastsItsMessageAndOpensNothing() {
        // The StubServer refuses this uuid; the toast shows its message, nothing starts and no
        // login is stored.
        AppConfig.uuid = "13800000000";
        Screen.tap(activity.findViewById(R.id.home_right_subscribe));
        Screen.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(new LoginManager(activity, null).getLoginUser());
    }

    @Test
    public void logoutCancelChangesNothingAndSureLogsOut() {
        Screen.tap(activity.findViewById(R.id.home_right_subscribe));
        Screen.waitUntil(() -> new LoginManager(activity, null).getLoginUser() != null);
        // Seeds a subscription so the logout can be seen to clear the "subscriptions" preferences.
        activity.getSharedPreferences("subscriptions", Context.MODE_PRIVATE).edit().putString("513", "要闻").commit();

        Screen.tap(activity.findViewById(R.id.home_right_logout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出登录？", shadowOf(dialog).getMessage().toString());
        // Cancel only dismisses the dialog; the user stays logged in.
        Screen.tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertNotNull(new LoginManager(activity, null).getLoginUser());

        Screen.tap(activity.findViewById(R.id.home_right_logout));
        // Confirming logs out, empties the subscriptions, resets the name line and hides the
        // logout row.
        Screen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(new LoginManager(activity, null).getLoginUser());
        assertTrue(activity.getSharedPreferences("subscriptions", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("立即登录", ((TextView) activity.findViewById(R.id.home_right_user_name)).getText().toString());
        assertFalse(activity.findViewById(R.id.home_right_logout).isShown());
    }
}
