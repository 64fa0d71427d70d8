/*
 * Holds one column's content title and text, filled from the server reply and passed in a handler
 * message.
 */
package com.eldero.android.product.components.base.content.model;

/**
 * 栏目内容
 */
public class ContentBean {

	private String title;
	private String text;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
