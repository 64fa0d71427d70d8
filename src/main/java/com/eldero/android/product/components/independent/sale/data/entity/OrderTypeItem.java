/*
 * Holds one sort option as an id and a name, written by setSortId and setSortName and read by
 * getId and getName.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

/**
 * 排序方式: the loader sets the id and name under their own names; the list reads getId and getName.
 */
public class OrderTypeItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setSortId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setSortName(String name) {
        this.name = name;
    }
}
