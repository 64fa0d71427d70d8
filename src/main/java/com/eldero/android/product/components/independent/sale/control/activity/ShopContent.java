/*
 * Shows the name, sale price and content of one goods item. After injecting its three text views,
 * it asks SaleDataLoader for the detail of the intent's "gid" extra and fills the views when the
 * Handler gets a GoodsDetail.
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.components.independent.sale.data.entity.GoodsDetail;
import com.eldero.android.product.components.independent.sale.network.SaleDataLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品详情：the goods of extra "gid".
 */
@ContentView(R.layout.sale_goods_detail)
public class ShopContent extends Activity {
    @ViewInject(R.id.goods_name)
    private TextView nameView;
    @ViewInject(R.id.goods_price)
    private TextView priceView;
    @ViewInject(R.id.goods_content)
    private TextView contentView;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any message arrives, or the injected views are still null in
        // handleMessage.
        x.view().inject(this);
        // The Handler is built on the main thread in onCreate, so handleMessage runs there and may
        // touch views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                GoodsDetail detail = (GoodsDetail) msg.obj;
                nameView.setText(detail.getName());
                // The price is prefixed with ￥; for example, a salePrice of "12.50" shows as
                // ￥12.50.
                priceView.setText("￥" + detail.getSalePrice());
                contentView.setText(detail.getContent());
            }
        };
        new SaleDataLoader(this).loadGoodsDetail(handler, getIntent().getStringExtra("gid"));
    }
}
