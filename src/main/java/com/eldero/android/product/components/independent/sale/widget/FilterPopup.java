/*
 * Wraps a FilterListView in a focusable popup sized to its rows. A chosen option first closes the
 * popup and then reaches the caller's listener with its position.
 */
package com.eldero.android.product.components.independent.sale.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that holds a FilterListView; it closes once an option is chosen or on a tap outside.
 */
public class FilterPopup extends PopupWindow {

    private final FilterListView listView;

    public FilterPopup(Context context) {
        super(context);
        listView = new FilterListView(context);
        setContentView(listView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take the back key and close on it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setItems(String[] items) {
        listView.setItems(items);
    }

    public void setFilterSelectListener(final FilterListView.FilterSelectListener listener) {
        listView.setFilterSelectListener(new FilterListView.FilterSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // Dismissing first means the listener sees a closed popup and may reopen or
                // replace it.
                dismiss();
                listener.onItemClick(pos);
            }
        });
    }
}
