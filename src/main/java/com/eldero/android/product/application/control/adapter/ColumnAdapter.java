/*
 * Shows each column's name in a single-line platform row, reusing recycled rows, and colors the
 * row whose position equals the subclass's selectedIndex. Subclasses only say where that index is
 * kept.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.components.base.indexFrame.model.ColumnItem;

import java.util.List;

/**
 * The column names of a left menu; the row at the menu's selected index is marked.
 */
public abstract class ColumnAdapter extends BaseAdapter {

	private static final int SELECTED_COLOR = 0xFFB3D4FC;

	private final List<ColumnItem> items;
	private final Activity activity;

	public ColumnAdapter(List<ColumnItem> items, Activity activity) {
		this.items = items;
		this.activity = activity;
	}

	/**
	 * Read on every getView call; an index outside the list marks no row.
	 */
	protected abstract int selectedIndex();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows always come from simple_list_item_1 as TextViews, so a recycled row can be cast.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		view.setText(items.get(position).getName());
		// The background is set in both cases because a recycled row may still carry the old mark.
		view.setBackgroundColor(position == selectedIndex() ? SELECTED_COLOR : Color.TRANSPARENT);
		return view;
	}
}
