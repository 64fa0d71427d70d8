/*
 * Holds the handler message code for loaded column content.
 */
package com.eldero.android.product.components.base.content.model;

public class ContentMessage {

	/** what of a loaded column content; obj is its ContentBean */
	public static final int MSG_CONTENT_LOADED = 1002;
}
