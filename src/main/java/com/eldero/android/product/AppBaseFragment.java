/*
 * Base for fragments whose views come from xUtils annotations.
 */
package com.eldero.android.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Inflates the layout named by the subclass's @ContentView and binds its @ViewInject fields and
 * @Event methods.
 */
public class AppBaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the inflated layout with the injected fields already set, so they are ready by
		// onViewCreated.
		return x.view().inject(this, inflater, container);
	}
}
