/*
 * Holds the detail of one order as strings: the goods (gid, title, picture, price, standard), the
 * number and total, and the receiver's name, phone, place and postcode. It also holds express,
 * time, state, alipay, orderOverdue and goodOverdue. Only number and allPrice have getters.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

/**
 * 订单详情
 */
public class OrderDetail {
    private String subText;
    private String phone;
    private String standard;
    /**
     * The count is a string, and the total lives in allPrice rather than being worked out from
     * this and price.
     */
    private String number;
    private String postcode;
    private String express;
    private String picture;
    private String time;
    private String title;
    private String price;
    private String orderOverdue;
    private String alipay;
    private String name;
    private String goodOverdue;
    private String gid;
    /**
     * Stored apart from price and number; nothing here checks that it equals their product.
     */
    private String allPrice;
    private String orderId;
    private String place;
    /**
     * Kept as the server's string, with no set of values fixed in this class.
     */
    private String state;

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOrderOverdue(String orderOverdue) {
        this.orderOverdue = orderOverdue;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGoodOverdue(String goodOverdue) {
        this.goodOverdue = goodOverdue;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlace(String place) {
        this.place = place;
    }


    public void setState(String state) {
        this.state = state;
    }
}
