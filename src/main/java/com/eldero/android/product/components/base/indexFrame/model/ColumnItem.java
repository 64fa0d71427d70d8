/*
 * Immutable column record of id, name and type; it is serializable so it can travel in a Bundle
 * between screens.
 */
package com.eldero.android.product.components.base.indexFrame.model;

import java.io.Serializable;

/**
 * 栏目
 */
public class ColumnItem implements Serializable {

	/**
	 * Fixed value, so a stored or passed instance still reads after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	/** type of the shop column; any other type is a content column */
	public static final String TYPE_SHOP = "shop";

	private final String id;
	private final String name;
	private final String type;

	public ColumnItem(String id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
