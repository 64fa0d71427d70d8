/*
 * Lists a user's delivery addresses. onCreate asks SaleDataLoader.loadAddresses for the "username"
 * extra, and the Handler maps each Address to a two-line row of its name and full address.
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.SimpleAdapter;

import com.eldero.android.product.components.independent.sale.data.entity.Address;
import com.eldero.android.product.components.independent.sale.network.SaleDataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址：the addresses of extra "username"; a row an address, its name and full address.
 */
public class ShopPlacemanage extends ListActivity {

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what 123 carries the address list; other messages leave the list untouched.
                if (msg.what == 123) {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    for (Address address : (ArrayList<Address>) msg.obj) {
                        Map<String, String> row = new HashMap<String, String>();
                        row.put("name", address.getName());
                        // Shows the full address string as sent; the separate province, city and
                        // district fields are not read here.
                        row.put("address", address.getFullAddress());
                        rows.add(row);
                    }
                    // A new adapter per message replaces any earlier rows; "name" goes to text1
                    // and "address" to text2.
                    setListAdapter(new SimpleAdapter(ShopPlacemanage.this, rows, android.R.layout.simple_list_item_2,
                            new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2}));
                }
            }
        };
        // getStringExtra yields null when "username" is missing, and that null is passed on.
        new SaleDataLoader(this).loadAddresses(handler, getIntent().getStringExtra("username"));
    }
}
