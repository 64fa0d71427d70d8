/*
 * Holds one classify filter option as an id and a name, written by setClassifyId and
 * setClassifyName and read by getId and getName.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

/**
 * 分类: the loader sets the id and name under their own names; the list reads getId and getName.
 */
public class Classify {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setClassifyId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setClassifyName(String name) {
        this.name = name;
    }
}
