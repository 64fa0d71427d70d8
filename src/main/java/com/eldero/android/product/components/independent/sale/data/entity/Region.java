/*
 * Holds one province, city or district as a name and its code, both strings, with plain getters
 * and setters.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

/**
 * 省、市、区
 */
public class Region {
    private String area;
    private String areaCode;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
