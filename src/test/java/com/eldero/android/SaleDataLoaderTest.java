/*
 * Calls SaleDataLoader directly against a fresh StubServer and reads each answer through
 * Screen.await, which returns the first Message the loader sends to its handler. Lists and ids
 * come back in obj, status outcomes in the data bundle under "result", and the kind of answer in
 * what. The order test walks one order each through create, list, cancel, pay and delete, and ends
 * on a server whose reply carries no order. The other tests cover saving addresses, walking the
 * region levels and a failed request.
 */
package com.eldero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import com.eldero.android.product.components.independent.sale.data.entity.Address;
import com.eldero.android.product.components.independent.sale.data.entity.OrderDetail;
import com.eldero.android.product.components.independent.sale.data.entity.OrderItem;
import com.eldero.android.product.components.independent.sale.data.entity.Region;
import com.eldero.android.product.components.independent.sale.network.SaleDataLoader;
import com.eldero.android.product.config.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.StubServer;

/** SaleDataLoader's calls that no screen makes: orders, payment, coupons, addresses, regions. */
@RunWith(RobolectricTestRunner.class)
public class SaleDataLoaderTest {

    /**
     * All orders and addresses belong to this user; the update test checks that another user
     * cannot change them.
     */
    private static final String USER = "13900000000";

    private StubServer server;
    private SaleDataLoader loader;

    @Before
    public void setUp() throws Exception {
        server = Screen.startServer();
        // The loader needs only an activity, so a blank one is set up.
        loader = new SaleDataLoader(Robolectric.setupActivity(Activity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates an order of number units with a price argument of 0 and returns its id. what is 123
     * even when the order is refused, and the id is then empty.
     */
    private String createOrder(String gid, int number) {
        Message reply = Screen.await(h -> loader.createOrder(h, USER, gid, 1, number, 0f, "李四", "13900000000",
                "广州市越秀区二号", "510000"));
        assertEquals(123, reply.what);
        return (String) reply.obj;
    }

    @SuppressWarnings("unchecked")
    private List<OrderItem> orders(String status) {
        // Status "0" lists unpaid orders and "1" paid ones, first page of 10.
        return (List<OrderItem>) Screen.await(h -> loader.loadOrders(h, USER, status, 1, 10)).obj;
    }

    /**
     * Status calls put their outcome in the message data under "result", not in obj.
     */
    private String result(Message reply) {
        return reply.getData().getString("result");
    }

    @Test
    public void ordersAreCreatedListedCancelledPaidAndDeleted() throws Exception {
        String orderId = createOrder("104", 3);
        // An unknown goods id and a quantity of 0 are both refused with an empty id.
        assertEquals("", createOrder("999", 1));
        assertEquals("", createOrder("104", 0));
        assertEquals(orderId, orders("0").get(0).getOrderId());
        OrderDetail detail = (OrderDetail) Screen.await(h -> loader.loadOrderDetail(h, USER, orderId)).obj;
        assertEquals("3", detail.getNumber());
        // Three units give "564.00", 188.00 each, so the total comes from the server and not from
        // the price argument of 0.
        assertEquals("564.00", detail.getAllPrice());

        Message cancel = Screen.await(h -> loader.cancelOrder(h, USER, orderId));
        assertEquals(111, cancel.what);
        assertEquals("success", result(cancel));
        // A cancelled order leaves the unpaid list, and cancelling it again fails.
        assertEquals(0, orders("0").size());
        assertEquals("fail", result(Screen.await(h -> loader.cancelOrder(h, USER, orderId))));

        String paidId = createOrder("112", 1);
        // Before payment the coupon info is empty and the payment status is "0"; after Screen.pay
        // it is "1" and the coupon is eight digits.
        assertEquals("", Screen.await(h -> loader.loadCouponInfo(h, USER, "112", paidId)).obj);
        assertEquals("0", result(Screen.await(h -> loader.loadPaymentStatus(h, USER, paidId))));
        Screen.pay(paidId);
        Message status = Screen.await(h -> loader.loadPaymentStatus(h, USER, paidId));
        assertEquals(222, status.what);
        assertEquals("1", result(status));
        assertTrue(((String) Screen.await(h -> loader.loadCouponInfo(h, USER, "112", paidId)).obj).matches("\\d{8}"));
        // A paid order cannot be cancelled, but it can be deleted, after which its detail answers
        // with ERROR_CODE.
        assertEquals("fail", result(Screen.await(h -> loader.cancelOrder(h, USER, paidId))));

        assertEquals("success", result(Screen.await(h -> loader.deleteOrder(h, USER, paidId))));
        assertEquals(0, orders("1").size());
        assertEquals(AppConfig.ERROR_CODE, Screen.await(h -> loader.loadOrderDetail(h, USER, paidId)).what);

        // A reply with only a message and no order makes createOrder return an empty id.
        HttpServer busy = Screen.answer("{\"message\":\"系统繁忙\"}");
        assertEquals("", createOrder("104", 1));
        busy.stop(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addressesAreAddedThenUpdated() {
        Message saved = Screen.await(h -> loader.saveAddress(h, USER, "李四", "13900000000", "广东省", "440000",
                "广州市", "440100", "越秀区", "440104", "二号", "510000", "", 1));
        // A saved address answers with what 444 and "success".
        assertEquals(444, saved.what);
        assertEquals("success", result(saved));
        List<Address> addresses = (List<Address>) Screen.await(h -> loader.loadAddresses(h, USER)).obj;
        assertEquals("广东省广州市越秀区二号", addresses.get(0).getFullAddress());

        String id = addresses.get(0).getAddressId();
        // Passing an existing address id updates that address in place, so the list still holds
        // one entry.
        assertEquals("success", result(Screen.await(h -> loader.saveAddress(h, USER, "王五", "13900000000", "广东省",
                "440000", "深圳市", "440300", "福田区", "440304", "三号", "518000", id, 1))));
        // The same id saved under another user fails and leaves the address unchanged.
        assertEquals("fail", result(Screen.await(h -> loader.saveAddress(h, "someone-else", "王五", "1", "广东省",
                "440000", "深圳市", "440300", "福田区", "440304", "三号", "518000", id, 1))));
        addresses = (List<Address>) Screen.await(h -> loader.loadAddresses(h, USER)).obj;
        assertEquals(1, addresses.size());
        assertEquals("王五", addresses.get(0).getName());
        assertEquals("广东省深圳市福田区三号", addresses.get(0).getFullAddress());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void regionsWalkFromProvinceToCityToDistrict() {
        // Level 1 with an empty parent code lists provinces; what is 111, 222 and 333 for levels
        // 1, 2 and 3.
        Message provinces = Screen.await(h -> loader.loadRegions(h, 1, ""));
        assertEquals(111, provinces.what);
        assertEquals("广东省", ((List<Region>) provinces.obj).get(1).getArea());
        String province = ((List<Region>) provinces.obj).get(1).getAreaCode();
        // Each level's area code is the parent code for the next level.
        Message cities = Screen.await(h -> loader.loadRegions(h, 2, province));
        assertEquals(222, cities.what);
        assertEquals("深圳市", ((List<Region>) cities.obj).get(1).getArea());
        String city = ((List<Region>) cities.obj).get(1).getAreaCode();
        Message districts = Screen.await(h -> loader.loadRegions(h, 3, city));
        assertEquals(333, districts.what);
        assertEquals("罗湖区", ((List<Region>) districts.obj).get(0).getArea());
        // The chosen city has exactly two districts.
        assertEquals(2, ((List<?>) districts.obj).size());
    }

    @Test
    public void aFailedRequestToastsAndSendsTheErrorCode() {
        // With the server stopped, the loader toasts data_error and sends ERROR_CODE.
        server.stop();
        assertEquals(AppConfig.ERROR_CODE, Screen.await(h -> loader.loadOrders(h, USER, "0", 1, 10)).what);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
    }
}
