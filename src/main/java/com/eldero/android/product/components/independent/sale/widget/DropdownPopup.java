/*
 * Builds a full-height popup whose only content is a plain view painted translucent black.
 */
package com.eldero.android.product.components.independent.sale.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that dims what lies under the filter bar while a filter list is open.
 */
public class DropdownPopup extends PopupWindow {

    public DropdownPopup(Context context) {
        super(context);
        View dim = new View(context);
        // Alpha 0x99 is 153 of 255, which makes the black about 60% opaque.
        dim.setBackgroundColor(0x99000000);
        setContentView(dim);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
