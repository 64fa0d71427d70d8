/*
 * Drives SlideMenuActivity under Robolectric against a fresh StubServer in each test. It checks
 * which column names the left menu lists for styles 1, 2 and 3, what content each tap loads, how
 * edge flings open the two menus, and what shows when the server is down. Each test launches
 * through Screen.launch, which sets the menu style before setup. It then polls with
 * Screen.waitUntil, because column and content loads answer asynchronously on the main looper. The
 * helpers content and menu read only visible text, so menu opens the left menu before reading it.
 */
package com.eldero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.android.product.application.control.activity.ContentActivity;
import com.eldero.android.product.application.control.fragment.ThemeGridFragment;
import com.eldero.android.product.components.base.indexFrame.model.ColumnItem;
import com.eldero.android.product.components.base.indexFrame.model.ColumnLoader;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The left menus (the three styles), the columns they load and the content they show. */
@RunWith(RobolectricTestRunner.class)
public class ColumnMenuTest {

    /**
     * Six names, each ending in a newline, in the form Screen.text returns them; the article-list
     * style expects only four of them.
     */
    private static final String ALL_COLUMNS = "要闻\n商城\n本地\n专题\n体育\n财经\n";

    /**
     * Replaced partway through the theme-grid test, so tearDown stops whichever server is current
     * at the end.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also repoints the static AppConfig.baseUrl, so nothing from an earlier
        // test's server carries over.
        server = Screen.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String content(Activity activity) {
        return Screen.text(activity.findViewById(R.id.content_frame));
    }

    /**
     * Screen.text skips views that are not shown, so the menu is opened and the looper idled
     * before reading; the menu stays open afterwards.
     */
    private static String menu(SlideMenuActivity activity) {
        activity.showMenu();
        shadowOf(activity.getMainLooper()).idle();
        return Screen.text(activity.findViewById(R.id.menu_frame));
    }

    @Test
    public void categoryGridShowsTheFirstColumnThenTheTappedOne() {
        SlideMenuActivity activity = Screen.launch(2).get();
        // The default column's content arrives from the server after launch, so a plain assertion
        // here could run too early.
        Screen.waitUntil(() -> content(activity).contains("今日要闻"));
        View menu = activity.findViewById(R.id.menu_frame);
        // The menu starts closed; the menu() call on the next line opens it.
        assertFalse(menu.isShown());
        assertEquals(ALL_COLUMNS, menu(activity));

        // Index 2 is the third name in ALL_COLUMNS.
        Screen.tapItem(activity.findViewById(R.id.gridview), 2);
        Screen.waitUntil(() -> content(activity).contains("城东新建的图书馆"));
        assertFalse(menu.isShown());
        activity.showMenu();
        shadowOf(activity.getMainLooper()).idle();
        AdapterView<?> grid = activity.findViewById(R.id.gridview);
        // After the menu reopens, only the tapped row carries a non-transparent background, and
        // the first row no longer does.
        assertTrue(marked(grid.getChildAt(2)));
        assertFalse(marked(grid.getChildAt(0)));

        // Tapping the column that is already shown closes the menu and keeps the content, so no
        // wait is needed before asserting.
        Screen.tapItem(activity.findViewById(R.id.gridview), 2);
        assertFalse(menu.isShown());
        assertTrue(content(activity).contains("本地新闻"));

        activity.showMenu();
        // Index 1, the second name, loads content that waits on the server.
        Screen.tapItem(activity.findViewById(R.id.gridview), 1);
        Screen.waitUntil(() -> content(activity).contains("商品列表"));
    }

    @Test
    public void themeGridShowsTheSelectedColumnOnTheFirstLoad() throws Exception {
        // selectedIndex is static, so it is reset to 0 to keep an earlier test's selection from
        // carrying over.
        ThemeGridFragment.selectedIndex = 0;
        SlideMenuActivity activity = Screen.launch(3).get();
        Screen.waitUntil(() -> content(activity).contains("今日要闻"));
        assertEquals(ALL_COLUMNS, menu(activity));

        // Index 5 is the last of the six columns.
        Screen.tapItem(activity.findViewById(R.id.gridview), 5);
        Screen.waitUntil(() -> content(activity).contains("财经新闻"));
        // toggleMenu reopens the menu the tap closed; tapping the already selected row then only
        // closes it again.
        activity.toggleMenu();
        Screen.tapItem(activity.findViewById(R.id.gridview), 5);
        assertFalse(activity.findViewById(R.id.menu_frame).isShown());

        // The server now lists three columns: the next start shows the first one.
        HttpServer three = Screen.answer("[{\"id\":\"513\",\"name\":\"要闻\",\"type\":\"news\"},"
                + "{\"id\":\"600\",\"name\":\"商城\",\"type\":\"shop\"},{\"id\":\"522\",\"name\":\"本地\",\"type\":\"news\"}]");
        // Screen.await blocks until the loader answers on its handler, so the three-column reply
        // has been fetched before that server stops.
        Screen.await(h -> new ColumnLoader(activity, h).requestColumns());
        three.stop(0);
        // The old StubServer stops and a new one takes baseUrl back from the three-column server,
        // so the restart talks to the full server and tearDown stops the new one.
        server.stop();
        server = Screen.startServer();
        SlideMenuActivity restarted = Screen.launch(3).get();
        Screen.waitUntil(() -> content(restarted).contains("今日要闻"));
    }

    @Test
    public void articleListShowsFourColumnsAndOpensTheTappedOne() {
        // Style 1 lists the columns in a ListView; waitUntil calls menu(), which opens the menu on
        // each poll until rows appear.
        SlideMenuActivity activity = Screen.launch(1).get();
        Screen.waitUntil(() -> menu(activity).length() > 0);
        assertEquals("要闻\n本地\n体育\n财经\n", menu(activity));
        // In this style content_frame stays empty until a row is opened elsewhere.
        assertEquals("", content(activity));

        // Row 2 starts ContentActivity instead of filling content_frame; the column travels as a
        // Serializable ColumnItem in the "bundle" extra under "content".
        Screen.tapItem(activity.findViewById(R.id.listview), 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        ColumnItem column = (ColumnItem) intent.getBundleExtra("bundle").getSerializable("content");
        assertEquals("1876", column.getId());

        // Robolectric only records the intent, so the content screen is built from it by hand to
        // check that it loads.
        Activity contentActivity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        Screen.waitUntil(() -> Screen.text(contentActivity.getWindow().getDecorView()).contains("体育新闻"));
    }

    /**
     * Sends a down, a move at the midpoint and an up at y 200, 20 ms apart on the uptime clock.
     * This makes a swipe from fromX to toX reach the activity's touch dispatch.
     */
    private static void fling(Activity activity, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void edgeFlingsShowAndHideTheMenus() {
        SlideMenuActivity activity = Screen.launch(2).get();
        View left = activity.findViewById(R.id.menu_frame);
        View right = activity.findViewById(R.id.menu_frame_two);
        // Edge positions are taken from the decor view width, so they follow whatever screen size
        // Robolectric sets.
        int width = activity.getWindow().getDecorView().getWidth();
        // A swipe that starts mid-screen leaves the left menu closed; only the next one, from 5 px
        // off the left edge, opens it.
        fling(activity, width / 2f, width - 10);
        assertFalse(left.isShown());
        fling(activity, 5, width / 2f);
        assertTrue(left.isShown());
        fling(activity, width / 2f, 5);
        assertFalse(left.isShown());
        // A swipe from 5 px inside the right edge opens the second menu, and a swipe back toward
        // that edge closes it.
        fling(activity, width - 5, width / 2f);
        assertTrue(right.isShown());
        fling(activity, width / 2f, width - 5);
        assertFalse(right.isShown());
    }

    @Test
    public void cachedColumnsShowWhenTheServerIsDown() {
        // The first launch loads the columns while the server is up, and is torn down fully before
        // the server stops so the second launch starts fresh.
        ActivityController<SlideMenuActivity> first = Screen.launch(2);
        Screen.waitUntil(() -> content(first.get()).contains("今日要闻"));
        first.pause().stop().destroy();
        server.stop();

        SlideMenuActivity activity = Screen.launch(2).get();
        // With the server gone the load fails with the data_error toast, yet the menu still lists
        // all six names and the loading dialog is closed.
        Screen.waitUntil(() -> getString(R.string.data_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ALL_COLUMNS, menu(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuStaysEmptyAndTheDialogClosesWhenTheServerIsDown() {
        server.stop();
        SlideMenuActivity activity = Screen.launch(2).get();
        // Waits for the loading dialog to close rather than for the toast. Nothing was fetched
        // before, so the menu and content stay empty.
        Screen.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", menu(activity));
        assertEquals("", content(activity));
    }

    /**
     * Assumes the row background is a ColorDrawable; any other drawable throws ClassCastException
     * here.
     */
    private static boolean marked(View row) {
        return ((ColorDrawable) row.getBackground()).getColor() != Color.TRANSPARENT;
    }

    /**
     * Reads from the application, so it works without an activity reference.
     */
    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
