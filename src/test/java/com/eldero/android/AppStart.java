/*
 * Runs as a JUnit test so the app can start on the JVM without a device. The test has no
 * assertions and passes unless something throws.
 */
package com.eldero.android;

import android.app.Activity;

import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/**
 * The start command (see README): starts the stand-in server, launches SlideMenuActivity under
 * Robolectric, lets the columns load and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = Screen.startServer();
        Activity activity = Robolectric.setupActivity(SlideMenuActivity.class);
        // Waits until the content frame holds some text, taken as the sign that the columns have
        // loaded, before the screen is printed.
        Screen.waitUntil(() -> Screen.text(activity.findViewById(R.id.content_frame)).length() > 0);
        System.out.println("==== " + activity.getClass().getSimpleName() + " shows:\n"
                + Screen.text(activity.getWindow().getDecorView()) + "====");
        server.stop();
    }
}
