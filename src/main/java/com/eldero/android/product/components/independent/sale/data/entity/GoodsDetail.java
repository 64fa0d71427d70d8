/*
 * Holds the detail of one goods item as strings. ShopContent reads only the name, sale price and
 * content, which are the only fields with getters. The rest, such as picBig, tuwenUrl, qyName or
 * inventory, are only set.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

/**
 * 商品详情
 */
public class GoodsDetail {
    private String picBig;
    private String salesNum;
    private String name;
    private String subject;
    private String tuwenUrl;
    private String mode;
    private String qyName;
    private String address;
    private String tel;
    /**
     * This is a string, not a number, so no rounding happens here and it is shown as sent.
     */
    private String salePrice;
    /**
     * Kept apart from salePrice; nothing in this class compares the two.
     */
    private String oldPrice;
    /**
     * ShopContent sets this string on a plain TextView, so any markup in it appears as literal
     * text.
     */
    private String content;
    private String inventory;
    private String endTime;

    public void setPicBig(String picBig) {
        this.picBig = picBig;
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTuwenUrl(String tuwenUrl) {
        this.tuwenUrl = tuwenUrl;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setQyName(String qyName) {
        this.qyName = qyName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
