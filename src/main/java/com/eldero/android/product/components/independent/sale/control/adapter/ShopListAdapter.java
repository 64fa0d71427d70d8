/*
 * Adapts a list of GoodsItem to a ListView, with one two-line row per item showing its name and
 * its price with a ￥ prefix, and reuses recycled rows.
 */
package com.eldero.android.product.components.independent.sale.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.components.independent.sale.data.entity.GoodsItem;

import java.util.ArrayList;

/**
 * 商品列表：a row a goods item, its name and price.
 */
public class ShopListAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so changes to the caller's list show once the
     * view is refreshed.
     */
    private final ArrayList<GoodsItem> goods;
    private final Activity activity;

    public ShopListAdapter(ArrayList<GoodsItem> goods, Activity activity) {
        this.goods = goods;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A row is inflated only when the ListView has no recycled one; a reused row just gets new
        // text.
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        GoodsItem item = goods.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText("￥" + item.getPrice());
        return row;
    }
}
