/*
 * Lists a user's orders. onCreate passes the "username" and "ordertype" extras to
 * SaleDataLoader.loadOrders, and the Handler turns the list of OrderItem that arrives into
 * two-line rows bound by a SimpleAdapter.
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.SimpleAdapter;

import com.eldero.android.product.components.independent.sale.data.entity.OrderItem;
import com.eldero.android.product.components.independent.sale.network.SaleDataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单：the orders of extra "username", unpaid ("ordertype" "0") or paid ("1"); a row an
 * order, its title and total.
 */
public class ShopOrderList extends ListActivity {

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a message whose what is 123 fills the list; any other is ignored, and the
                // list stays as it was.
                if (msg.what == 123) {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    for (OrderItem order : (ArrayList<OrderItem>) msg.obj) {
                        Map<String, String> row = new HashMap<String, String>();
                        row.put("title", order.getTitle());
                        // The total is prefixed with ￥; for example, an allPrice of "30" shows as
                        // ￥30.
                        row.put("allprice", "￥" + order.getAllPrice());
                        rows.add(row);
                    }
                    // Each arrival builds a new adapter, so its rows replace the previous ones
                    // rather than adding to them; "title" goes to text1 and "allprice" to text2.
                    setListAdapter(new SimpleAdapter(ShopOrderList.this, rows, android.R.layout.simple_list_item_2,
                            new String[]{"title", "allprice"}, new int[]{android.R.id.text1, android.R.id.text2}));
                }
            }
        };
        // A missing extra is passed on as null, and the values 1 and 10 go to loadOrders as they
        // stand.
        new SaleDataLoader(this).loadOrders(handler, getIntent().getStringExtra("username"),
                getIntent().getStringExtra("ordertype"), 1, 10);
    }
}
