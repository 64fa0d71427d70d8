/*
 * Shows a title and a text taken from its arguments, in the two views that xUtils injects from
 * content_fragment.
 */
package com.eldero.android.product.components.base.content.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.AppBaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 栏目内容：标题和正文
 */
@ContentView(R.layout.content_fragment)
public class ContentFragment extends AppBaseFragment {

	/**
	 * Argument keys that ContentFragmentFactory writes.
	 */
	public static final String ARG_TITLE = "title";
	public static final String ARG_TEXT = "text";

	@ViewInject(R.id.content_title)
	private TextView titleView;
	@ViewInject(R.id.content_text)
	private TextView textView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The injected views are already set here because injection ran in onCreateView; arguments
		// must be present, so create this fragment through the factory.
		titleView.setText(getArguments().getString(ARG_TITLE));
		textView.setText(getArguments().getString(ARG_TEXT));
	}
}
