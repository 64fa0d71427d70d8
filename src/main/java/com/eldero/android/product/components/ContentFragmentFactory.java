/*
 * Puts a ContentBean's title and text into the arguments of a new ContentFragment, which reads
 * them back when its view is created.
 */
package com.eldero.android.product.components;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.product.components.base.content.fragment.ContentFragment;
import com.eldero.android.product.components.base.content.model.ContentBean;

public class ContentFragmentFactory {

	/**
	 * A fragment that shows the bean's title and text. The column id and name, which the callers
	 * pass empty, are not shown.
	 */
	public static Fragment createFragment(Activity activity, ContentBean bean, String columnId, String columnName) {
		// Unlike constructor values, arguments survive when the system recreates the fragment.
		Bundle args = new Bundle();
		args.putString(ContentFragment.ARG_TITLE, bean.getTitle());
		args.putString(ContentFragment.ARG_TEXT, bean.getText());
		Fragment fragment = new ContentFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
