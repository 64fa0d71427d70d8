/*
 * Holds one row of the goods list as strings. ShopListAdapter shows the name and price, and gid
 * has a getter matching the "gid" that ShopContent and ApiUrls.goodsDetailUrl take.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

/**
 * 商品列表项
 */
public class GoodsItem {
    private String gid;
    private String name;
    private String qyName;
    private String subject;
    private String thumb;
    private String marketPrice;
    private String salePrice;
    /**
     * Three prices are kept apart: marketPrice, salePrice and price. Only price has a getter, and
     * only price is shown.
     */
    private String price;
    private String endDate;
    private String standard;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQyName(String qyName) {
        this.qyName = qyName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }
}
