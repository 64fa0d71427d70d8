/*
 * Marks the row at ArticleListFragment's static selectedIndex in the left menu's column list.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;

import com.eldero.android.product.application.control.fragment.ArticleListFragment;
import com.eldero.android.product.components.base.indexFrame.model.ColumnItem;

import java.util.List;

public class ArticleAdapter extends ColumnAdapter {

	public ArticleAdapter(List<ColumnItem> items, Activity activity) {
		super(items, activity);
	}

	@Override
	protected int selectedIndex() {
		// Read on every getView call, so a change shows on the next redraw.
		return ArticleListFragment.selectedIndex;
	}
}
