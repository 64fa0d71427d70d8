/*
 * Holds one area filter option as an id and a name, stored through setAreaId and setAreaName and
 * read through getId and getName.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

/**
 * 区域: the loader sets the id and name under their own names; the list reads getId and getName.
 */
public class Area {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setAreaId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setAreaName(String name) {
        this.name = name;
    }
}
