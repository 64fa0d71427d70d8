/*
 * Shows the shop account page. On each resume it reads the logged-in user through LoginManager and
 * switches the view between a logged-out layout (login, register, notice) and a logged-in one
 * (name, exit, order counts). When a user is logged in, it asks SaleDataLoader for the unpaid and
 * paid order counts, which come back on a Handler as message 111 carrying a Bundle. The order-list
 * and address click handlers depend on currentUser as set by the latest refresh, and they show a
 * not-logged-in toast whenever it is null.
 */
package com.eldero.android.product.components.independent.sale.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ClickUtils;
import com.eldero.android.platform.widget.ToastHelper;
import com.eldero.android.product.AppBaseFragment;
import com.eldero.android.product.components.base.user.model.LoginManager;
import com.eldero.android.product.components.base.user.model.LoginRequest;
import com.eldero.android.product.components.independent.sale.control.activity.ShopOrderList;
import com.eldero.android.product.components.independent.sale.control.activity.ShopPlacemanage;
import com.eldero.android.product.components.independent.sale.network.SaleDataLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的商城：登录状态与订单数量
 */
@ContentView(R.layout.sale_myshop)
public class MyShopFragment extends AppBaseFragment{
    @ViewInject(R.id.login_btn)
    private Button loginButton;
    @ViewInject(R.id.register_btn)
    private Button registerButton;
    @ViewInject(R.id.notlogin)
    private TextView notLoginView;
    @ViewInject(R.id.loginname)
    private TextView loginNameView;
    @ViewInject(R.id.txt_nopaynum)
    private TextView noPayNumView;
    @ViewInject(R.id.txt_paynum)
    private TextView payNumView;
    @ViewInject(R.id.exit)
    private Button exitButton;
    private LoginRequest currentUser;//当前登录用户信息
    /**
     * Rebuilt on every loadOrderCounts call; it handles only message 111.
     */
    private Handler handler;
    private SaleDataLoader loader;
    /**
     * Holds the getUserName value, which is not the login name shown in loginNameView. This value
     * goes to the count request and to the order list screens.
     */
    private String username;
    /**
     * Raw count strings from the last message 111; each is null when the bundle lacks its key.
     */
    private String noPayNum;
    private String payNum;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取当前登录用户信息
        refreshUserState();
    }

    /*
    * 刷新用户数据
    */
    private void refreshUserState() {
        // Read again on every resume, so a login or logout made in another screen shows up when
        // the user returns here.
        currentUser = (new LoginManager(getActivity(), null)).getLoginUser();
        if(currentUser != null) {
            username=currentUser.getUserName();
        }
        // Logged out: both count views are hidden, because no count request is made in this
        // branch.
        if (currentUser == null) {
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            notLoginView.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
            loginNameView.setVisibility(View.INVISIBLE);
            noPayNumView.setVisibility(View.GONE);
            payNumView.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
            loginNameView.setVisibility(View.VISIBLE);
            loginNameView.setText(currentUser.getLoginName());
            notLoginView.setVisibility(View.INVISIBLE);
            // Counts are requested only after the layout has switched to logged-in. The count
            // views keep their previous visibility until the reply arrives.
            loadOrderCounts();
        }
    }

    @SuppressLint("HandlerLeak")
    private void loadOrderCounts() {
        // Reads the login user again rather than relying on the caller, so username is current
        // when it is passed to the loader below.
        currentUser = (new LoginManager(getActivity(), null)).getLoginUser();
        if(currentUser != null) {
            username=currentUser.getUserName();
        }
        loader = new SaleDataLoader(getActivity());
        // The Handler binds to the looper of the calling thread, which is the main thread when
        // this runs from onResume, so handleMessage can update the views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 111) {
                    Bundle b = msg.getData();
                    noPayNum = b.getString("nopaynum");
                    payNum = b.getString("paynum");

                    // A count is shown only when it is present and not the text "0". For example,
                    // nopaynum "3" shows 3, while "0" or a missing key hides that view.
                    if (!"0".equals(noPayNum) && noPayNum != null) {
                        noPayNumView.setVisibility(View.VISIBLE);
                        noPayNumView.setText(noPayNum);
                    } else {
                        noPayNumView.setVisibility(View.GONE);
                    }
                    if (!"0".equals(payNum) && payNum != null) {
                        payNumView.setVisibility(View.VISIBLE);
                        payNumView.setText(payNum);
                    } else {
                        payNumView.setVisibility(View.GONE);
                    }
                }
            }
        };
        loader.loadPayNumbers(handler, username);
    }

    @Event(R.id.ordermanage)
    private void ordermanage(View view) {
        // Taps that ClickUtils judges too fast are ignored. This handler sends ordertype "0", and
        // ordermanage1 sends "1" to the same order list screen.
        if (!ClickUtils.isFastDoubleClick()) {
            if (currentUser == null) {
                ToastHelper.getInstance().showToast(getActivity().getString(R.string.shop_tishi_nologin), getActivity());
                return;
            } else {
                Intent mIntent = new Intent(getActivity(), ShopOrderList.class);
                mIntent.putExtra("ordertype", "0");
                mIntent.putExtra("username", username);
                startActivity(mIntent);
            }
        }
    }

    @Event(R.id.ordermanage1)
    private void ordermanage1(View view) {
        if (!ClickUtils.isFastDoubleClick()) {
            if (currentUser == null) {
                ToastHelper.getInstance().showToast(getActivity().getString(R.string.shop_tishi_nologin), getActivity());
                return;
            } else {
                Intent mIntent = new Intent(getActivity(), ShopOrderList.class);
                mIntent.putExtra("ordertype", "1");
                mIntent.putExtra("username", username);
                startActivity(mIntent);
            }
        }

    }

    @Event(R.id.relativeaddress)
    private void relativeaddress(View view) {
        if (!ClickUtils.isFastDoubleClick()) {
            if (currentUser == null) {
                ToastHelper.getInstance().showToast(getActivity().getString(R.string.shop_tishi_nologin), getActivity());
                return;
            } else {
                Intent mIntent = new Intent(getActivity(), ShopPlacemanage.class);
                mIntent.putExtra("from", "shopmyshop");
                // The address page receives the login name under the "username" key, while the
                // order lists receive the getUserName value.
                mIntent.putExtra("username", currentUser.getLoginName());
                startActivity(mIntent);
            }
        }

    }

}
