/*
 * Holds one row of the order list as strings. ShopOrderList shows its title and allPrice, and
 * orderId also has a getter. price, number and allPrice are kept apart, so the total is taken as
 * sent rather than worked out.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

/**
 * 订单列表项
 */
public class OrderItem {
    private String title;
    private String orderId;
    private String time;
    private String number;
    private String price;
    private String allPrice;
    private String gid;
    private String goodOverdue;
    private String orderOverdue;
    /**
     * goodDelete, goodOverdue and orderOverdue are set but not read in this class.
     */
    private String goodDelete;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGoodOverdue(String goodOverdue) {
        this.goodOverdue = goodOverdue;
    }

    public void setOrderOverdue(String orderOverdue) {
        this.orderOverdue = orderOverdue;
    }

    public void setGoodDelete(String goodDelete) {
        this.goodDelete = goodDelete;
    }
}
