/*
 * Shared helpers for the Robolectric tests. They start a StubServer or a fixed-reply HttpServer
 * and point the static AppConfig.baseUrl at it, and launch SlideMenuActivity in a chosen menu
 * style. Tests drive the UI with tap and tapItem and read it back through text, which walks only
 * visible TextViews. Asynchronous work is awaited by idling the main looper in a loop with real
 * sleeps, and await collects handler replies the same way.
 */
package com.eldero.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.config.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stub.StubServer;

/** Test helpers: the stand-in server, waiting on the main looper, and the texts a screen shows. */
public final class Screen {

    private Screen() {
    }

    /** Starts the stand-in server on a free port and points the app at it. */
    public static StubServer startServer() throws IOException {
        // Port 0 lets the system pick a free port; baseUrl is static, so every later request goes
        // to this server.
        StubServer server = StubServer.start(0);
        AppConfig.baseUrl = "http://127.0.0.1:" + server.port() + "/";
        return server;
    }

    /** Points the app at a server that answers every request with the given reply; stop it when done. */
    public static HttpServer answer(String reply) throws IOException {
        // Backlog 0 takes the system default; every path under / gets the same body with status
        // 200 and its exact byte length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Overwrites baseUrl, so requests meant for the StubServer need startServer again
        // afterwards.
        AppConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    /** The payment provider's notice that an order is paid, as the stand-in server takes it. */
    public static void pay(String orderId) throws IOException {
        // Reads the whole body so the request completes before the call returns.
        try (InputStream in = new URL(AppConfig.baseUrl + "shop/pay?orderid=" + orderId).openStream()) {
            in.readAllBytes();
        }
    }

    /** Starts the app with the given left-menu style. */
    public static ActivityController<SlideMenuActivity> launch(int leftMenuStyle) {
        // Set before setup runs create, start and resume on the new activity.
        AppConfig.leftMenuStyle = leftMenuStyle;
        return Robolectric.buildActivity(SlideMenuActivity.class).setup();
    }

    /** Opens the shop column from the left menu and waits for the goods. */
    public static void openShop(SlideMenuActivity activity) {
        waitUntil(() -> text(activity.findViewById(R.id.content_frame)).contains("今日要闻"));
        activity.showMenu();
        // Idles the looper so the opened menu's grid is laid out before the tap reads its
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        tapItem(activity.findViewById(R.id.gridview), 1);
        // Waits for more than two rows in the goods list.
        waitUntil(() -> ((ListView) activity.findViewById(R.id.list)).getCount() > 2);
    }

    /** Makes a call that answers on the handler it is given, and returns the answer. */
    public static Message await(Consumer<Handler> call) {
        // Replies are taken on the main looper. Message.obtain copies each one, because the looper
        // recycles the original once handleMessage returns. Only the first reply is returned.
        List<Message> replies = new ArrayList<>();
        call.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
        waitUntil(() -> !replies.isEmpty());
        return replies.get(0);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // A wall-clock deadline of 10000 ms; idling does not advance it, so the real clock bounds
        // the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs posted work first, so a condition already met returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The real sleep gives background threads time to post their replies.
            sleepReal(20);
        }
    }

    private static void sleepReal(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure.
            throw new AssertionError(e);
        }
    }

    /** Taps a view, past the double-tap guards: ClickUtils' on the simulated clock, xUtils' @Event one on the real clock. */
    public static void tap(View view) {
        // A direct performClick without these waits can be dropped by a guard, as RightMenuTest
        // checks.
        SystemClock.sleep(600);
        sleepReal(310);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list or grid, as a touch on it would. */
    public static void tapItem(AdapterView<?> view, int position) {
        // The child index is position minus the first visible position, so the row must be on
        // screen or getChildAt returns null.
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view, one a line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Skips views that are not shown or have no area on screen, together with their whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
