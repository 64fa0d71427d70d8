/*
 * Checks the my-shop tab of the shop column, first logged out and then after the device logs in
 * with orders and an address. setUp launches style 2, opens the shop column and taps the second
 * indicator tab. It then runs the pager's scroll by hand, so the tab is on screen before any test
 * reads it. The logged-in test builds server state through SaleDataLoader and Screen.pay, then
 * resumes the activity so the tab refetches. The open helper builds each entry's screen from the
 * intent the tap recorded.
 */
package com.eldero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.independent.sale.control.activity.ShopOrderList;
import com.eldero.android.product.components.independent.sale.control.activity.ShopPlacemanage;
import com.eldero.android.product.components.independent.sale.network.SaleDataLoader;
import com.eldero.android.product.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The my-shop tab: login state, order badges, and the order and address lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyShopTest {

    private StubServer server;
    /**
     * Kept so a test can pause and resume the same activity to make the tab reload.
     */
    private ActivityController<SlideMenuActivity> controller;
    private SlideMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Screen.startServer();
        controller = Screen.launch(2);
        activity = controller.get();
        Screen.openShop(activity);
        // The second child of the indicator row selects the my-shop page.
        Screen.tap(((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(1));
        View pager = activity.findViewById(R.id.pager);
        // Fifty steps of 20 ms on the simulated clock give the scroll about 1000 ms to settle.
        for (int frame = 0; frame < 50; frame++) {// Robolectric draws no frames: run the pager's scroll
            SystemClock.sleep(20);
            pager.computeScroll();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String tab() {
        return Screen.text(activity.findViewById(R.id.content_frame));
    }

    /**
     * Taps an entry and checks that the recorded intent targets the expected screen. It then
     * builds that screen from the intent, since Robolectric only records it.
     */
    private Activity open(int entryId, Class<?> screen) {
        Screen.tap(activity.findViewById(entryId));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void loggedOutTabShowsTheLoginButtonsAndEntriesOnlyToast() {
        assertTrue(((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(1).isSelected());
        // Logged out, the tab shows the not-logged-in line with login and register buttons, and no
        // counts under the entries.
        assertEquals("商城\n商品列表\n我的商城\n您还未登录\n登录\n注册\n待付款订单\n已付款订单\n收货地址管理\n", tab());
        int[] entries = {R.id.ordermanage, R.id.ordermanage1, R.id.relativeaddress};
        // The toast count rises by exactly one per tap, and no screen is started by any of the
        // three entries.
        for (int i = 0; i < entries.length; i++) {
            Screen.tap(activity.findViewById(entries[i]));
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.shop_tishi_nologin), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void loggedInTabShowsTheBadgesAndListsTheOrdersAndAddresses() throws Exception {
        // Tapping the subscribe row logs the device in under AppConfig.uuid; a started screen
        // shows that the login finished.
        Screen.tap(activity.findViewById(R.id.home_right_subscribe));
        Screen.waitUntil(() -> shadowOf(activity).getNextStartedActivity() != null);
        SaleDataLoader loader = new SaleDataLoader(activity);
        // Two units at 256 for goods 101 and one unit at 35 for goods 103; each reply's obj is the
        // new order id.
        String unpaid = (String) Screen.await(h -> loader.createOrder(h, AppConfig.uuid, "101", 1, 2, 256f,
                "张三", "13900000000", "北京市东城区一号", "100010")).obj;
        String paid = (String) Screen.await(h -> loader.createOrder(h, AppConfig.uuid, "103", 1, 1, 35f,
                "张三", "13900000000", "北京市东城区一号", "100010")).obj;
        // Only the second order is paid, leaving one unpaid and one paid order for the badges.
        Screen.pay(paid);
        Screen.await(h -> loader.saveAddress(h, AppConfig.uuid, "张三", "13900000000", "北京市", "110000",
                "北京市辖区", "110100", "东城区", "110101", "一号", "100010", "", 1));

        // Pausing and resuming makes the tab fetch again, after which the paid-count view appears.
        controller.pause().resume();
        Screen.waitUntil(() -> activity.findViewById(R.id.txt_paynum).isShown());
        // Logged in, the uuid and a logout button replace the login line, and each order entry is
        // followed by its count of 1.
        assertEquals("商城\n商品列表\n我的商城\n" + AppConfig.uuid + "\n退出\n待付款订单\n1\n已付款订单\n1\n收货地址管理\n", tab());

        Activity unpaidList = open(R.id.ordermanage, ShopOrderList.class);
        // The unpaid list is opened with ordertype "0".
        assertEquals("0", unpaidList.getIntent().getStringExtra("ordertype"));
        // Each list shows the goods name and its price with two decimals.
        Screen.waitUntil(() -> Screen.text(unpaidList.getWindow().getDecorView()).equals("老街火锅双人餐\n￥256.00\n"));
        Activity paidList = open(R.id.ordermanage1, ShopOrderList.class);
        Screen.waitUntil(() -> Screen.text(paidList.getWindow().getDecorView()).equals("星光影城观影券\n￥35.00\n"));
        Activity addresses = open(R.id.relativeaddress, ShopPlacemanage.class);
        Screen.waitUntil(() -> Screen.text(addresses.getWindow().getDecorView()).equals("张三\n北京市北京市辖区东城区一号\n"));
    }
}
