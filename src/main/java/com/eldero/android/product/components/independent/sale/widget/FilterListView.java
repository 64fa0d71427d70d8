/*
 * Lists the options of one filter as text rows on a white background and reports a tap to a
 * FilterSelectListener by the row's position alone.
 */
package com.eldero.android.product.components.independent.sale.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The options of one filter; a tap reports the option's position.
 */
public class FilterListView extends ListView {

    public interface FilterSelectListener {
        void onItemClick(int pos);
    }

    public FilterListView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void setItems(String[] items) {
        // Each call replaces the adapter, so new items drop the old ones.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void setFilterSelectListener(final FilterSelectListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position goes on, so callers map it back to their own array.
                listener.onItemClick(position);
            }
        });
    }
}
