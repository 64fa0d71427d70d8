/*
 * Holds a list of category names that starts empty and, having no setter, is filled through the
 * list that getCategoryNames returns.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

import java.util.ArrayList;

/**
 * 分类名称
 */
public class CategoryResult {
    private final ArrayList<String> categoryNames = new ArrayList<String>();

    public ArrayList<String> getCategoryNames() {
        return categoryNames;
    }
}
