package com.eldero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.application.control.activity.ContentActivity;
import com.eldero.android.product.components.base.indexFrame.model.ColumnItem;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.independent.sale.control.activity.ShopContent;
import com.eldero.android.product.components.independent.sale.data.entity.GoodsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The shop page: its tabs and title bar, the goods list with its filters, refresh and pages. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private static final String PAGE_ONE = "老街火锅双人餐,湖畔酒店大床房,星光影城观影券,川味小馆四人餐,城东快捷酒店标间,"
            + "欢唱KTV三小时,早茶点心套餐,温泉度假酒店套房,保龄球畅玩券,西式牛排单人餐";

    private StubServer server;
    private SlideMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Screen.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the app's start, the shop column of the left menu. */
    private SingleLayoutListView openShop() {
        activity = Screen.launch(2).get();
        Screen.openShop(activity);
        return activity.findViewById(R.id.list);
    }

    private static String goods(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < list.getCount() - 1; i++) {
            names.append(names.length() > 0 ? "," : "").append(((GoodsItem) list.getItemAtPosition(i)).getName());
        }
        return names.toString();
    }

    /** Scrolls a list to its end (1) or its top (-1), a screen at a time. */
    private static void scroll(ListView list, int direction) {
        for (int i = 0; i < list.getCount(); i++) {
            list.scrollListBy(direction * list.getHeight());
        }
    }

    /** Pulls the list down from its top, past the refresh threshold, and lets go. */
    private static void pull(ListView list) {
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** The shop column outside the sliding menu, as the article list opens it. */
    private static ActivityController<ContentActivity> shopScreen() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", new ColumnItem("600", "商城", ColumnItem.TYPE_SHOP));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(ContentActivity.class, intent).setup();
    }

    /** Chooses an option of a filter of the bar and waits for the reloaded list. */
    private void choose(int filterId, int option) {
        TextView filter = activity.findViewById(filterId);
        filter.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screen.tapItem((ListView) popup.getContentView(), option);
        assertFalse(popup.isShowing());
        Screen.waitUntil(() -> activity.findViewById(R.id.list).isShown());
    }

    @Test
    public void shopColumnShowsBothTabsAndTheFirstPageOfGoods() {
        SingleLayoutListView list = openShop();
        String screen = Screen.text(activity.findViewById(R.id.content_frame));
        assertTrue(screen, screen.startsWith("商城\n商品列表\n我的商城\n全部分类\n全城\n默认排序\n下拉刷新\n老街火锅双人餐\n￥128.00\n"));
        assertEquals(PAGE_ONE, goods(list));
        assertFalse(activity.findViewById(R.id.list_nodata_layout).isShown());
    }

    @Test
    public void filtersNarrowAndReorderTheGoodsAndKeepTheirLabels() {
        SingleLayoutListView list = openShop();
        choose(R.id.classify2, 1);
        assertEquals("老街火锅双人餐,川味小馆四人餐,早茶点心套餐,西式牛排单人餐,面包烘焙代金券", goods(list));
        choose(R.id.place2, 1);
        assertEquals("老街火锅双人餐,西式牛排单人餐", goods(list));
        choose(R.id.order2, 1);
        assertEquals("西式牛排单人餐,老街火锅双人餐", goods(list));
        assertEquals("美食", ((TextView) activity.findViewById(R.id.classify2)).getText().toString());
        assertEquals("东城区", ((TextView) activity.findViewById(R.id.place2)).getText().toString());
        assertEquals("价格最低", ((TextView) activity.findViewById(R.id.order2)).getText().toString());

        choose(R.id.classify2, 4);
        assertEquals("", goods(list));
        assertTrue(activity.findViewById(R.id.list_nodata_layout).isShown());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullToRefreshGoesBackToPageOne() {
        SingleLayoutListView list = openShop();
        scroll(list, 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Screen.waitUntil(() -> goods(list).split(",").length == 12);
        assertEquals(PAGE_ONE + ",面包烘焙代金券,密室逃脱双人票", goods(list));

        scroll(list, 1);
        View footer = list.getChildAt(list.getChildCount() - 1);
        footer.performClick();
        assertEquals("正在加载...", ((TextView) footer).getText().toString());
        Screen.waitUntil(() -> "加载更多".equals(((TextView) footer).getText().toString()));
        assertEquals(12, goods(list).split(",").length);

        scroll(list, -1);
        pull(list);
        TextView header = (TextView) list.getChildAt(0);
        assertEquals("正在刷新...", header.getText().toString());
        Screen.waitUntil(() -> "下拉刷新".equals(header.getText().toString()));
        assertEquals(PAGE_ONE, goods(list));
    }

    @Test
    public void aFailedRefreshOrLoadMoreEndsAndTheNextLoadMoreAsksForThatPageAgain() throws Exception {
        SingleLayoutListView list = openShop();
        server.stop();
        pull(list);
        TextView header = (TextView) list.getChildAt(0);
        Screen.waitUntil(() -> "下拉刷新".equals(header.getText().toString()));
        scroll(list, 1);
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
        footer.performClick();
        Screen.waitUntil(() -> "加载更多".equals(footer.getText().toString()));

        server = Screen.startServer();
        footer.performClick();
        Screen.waitUntil(() -> list.getCount() > 12);
        assertEquals(PAGE_ONE + ",面包烘焙代金券,密室逃脱双人票", goods(list));
    }

    @Test
    public void goodsThatArriveAfterTheShopIsLeftAreDropped() {
        View loading;
        synchronized (server) {// the stand-in answers under this lock: the shop is left before it answers
            ActivityController<ContentActivity> shop = shopScreen();
            loading = shop.get().findViewById(R.id.content_proRelLayout);
            shop.pause().stop().destroy();
        }
        Screen.waitUntil(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void goodsTapShowsThatGoodsDetail() {
        SingleLayoutListView list = openShop();
        Screen.tapItem(list, 3);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("103", intent.getStringExtra("gid"));
        Activity detail = Robolectric.buildActivity(ShopContent.class, intent).setup().get();
        Screen.waitUntil(() -> Screen.text(detail.getWindow().getDecorView()).length() > 0);
        assertEquals("星光影城观影券\n￥35.00\n全场2D影片通兑，周末通用。\n", Screen.text(detail.getWindow().getDecorView()));
    }

    @Test
    public void titleBarOpensTheMenusAndASwipePastTheFirstTabOpensTheLeftOne() {
        openShop();
        Screen.tap(activity.findViewById(R.id.btn_linear));
        assertTrue(activity.findViewById(R.id.menu_frame_two).isShown());
        Screen.tap(activity.findViewById(R.id.top_back_rl));
        assertTrue(activity.findViewById(R.id.menu_frame).isShown());
        assertFalse(activity.findViewById(R.id.menu_frame_two).isShown());

        activity.toggleMenu();
        ViewPager pager = activity.findViewById(R.id.pager);
        long time = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 200, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 300, 200, 0));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.menu_frame).isShown());
    }

    @Test
    public void outsideTheSlidingMenuTheBackArrowClosesAndAFailedLoadShowsTheEmptyViewUntilAPull() throws Exception {
        server.stop();
        Activity shop = shopScreen().get();
        Screen.waitUntil(() -> shop.findViewById(R.id.list_nodata_layout).isShown());
        assertFalse(shop.findViewById(R.id.content_proRelLayout).isShown());
        assertEquals(shop.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        assertFalse(shop.findViewById(R.id.btn_linear).isShown());
        assertFalse(shop.findViewById(R.id.back).isShown());

        server = Screen.startServer();
        ListView list = shop.findViewById(R.id.list);
        pull(list);
        Screen.waitUntil(() -> list.getCount() > 2);
        assertEquals(PAGE_ONE, goods(list));
        assertFalse(shop.findViewById(R.id.list_nodata_layout).isShown());

        Screen.tap(shop.findViewById(R.id.back_arrow));
        assertFalse(shop.isFinishing());
        Screen.tap(shop.findViewById(R.id.top_back_rl));
        assertTrue(shop.isFinishing());
    }
}
