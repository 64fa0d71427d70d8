/*
 * Gathers one goods-list reply: the goods of the page plus the classify, area and sort options.
 * Each list is null until its setter runs, and the setters have shorter names than the getters;
 * for example, setSorts fills getOrderTypeList.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

import java.util.ArrayList;

/**
 * 商品列表结果：goods of the page and the classify, area and sort options.
 */
public class ListResults {
    private ArrayList<Classify> classifyList;
    private ArrayList<Area> areaList;
    private ArrayList<OrderTypeItem> orderTypeList;
    /**
     * Stored as given, so the caller and this object share the same list.
     */
    private ArrayList<GoodsItem> goodsList;

    public ArrayList<Classify> getClassifyList() {
        return classifyList;
    }

    public void setClassifies(ArrayList<Classify> classifyList) {
        this.classifyList = classifyList;
    }

    public ArrayList<Area> getAreaList() {
        return areaList;
    }

    public void setAreas(ArrayList<Area> areaList) {
        this.areaList = areaList;
    }

    public ArrayList<OrderTypeItem> getOrderTypeList() {
        return orderTypeList;
    }

    public void setSorts(ArrayList<OrderTypeItem> orderTypeList) {
        this.orderTypeList = orderTypeList;
    }

    public ArrayList<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public void setGoods(ArrayList<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }
}
