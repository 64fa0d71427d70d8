/*
 * Marks the row at CategoryGridFragment's static selectedIndex in the left menu's column list.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;

import com.eldero.android.product.application.control.fragment.CategoryGridFragment;
import com.eldero.android.product.components.base.indexFrame.model.ColumnItem;

import java.util.List;

public class CategoryGridAdapter extends ColumnAdapter {

	public CategoryGridAdapter(List<ColumnItem> items, Activity activity) {
		super(items, activity);
	}

	@Override
	protected int selectedIndex() {
		// Read again for each row drawn, so an update appears once the list redraws.
		return CategoryGridFragment.selectedIndex;
	}
}
