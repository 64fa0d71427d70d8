package com.eldero.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;

/** Taps a row of a list or grid, as a touch on it would. */
final class ListViewTap {

    private ListViewTap() {
    }

    static void item(AdapterView<?> view, int position) {
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
