/*
 * Turns the passed column into a fragment. The shop column is shown at once; a content column is
 * loaded in the background and shown when the handler receives MSG_CONTENT_LOADED.
 */
package com.eldero.android.product.application.control.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.product.components.ContentFragmentFactory;
import com.eldero.android.product.components.FragmentFactory;
import com.eldero.android.product.components.base.content.model.ContentBean;
import com.eldero.android.product.components.base.content.model.ContentMessage;
import com.eldero.android.product.components.base.indexFrame.model.ColumnItem;

/**
 * Shows the column passed in extra "bundle" under "content".
 */
public class ContentActivity extends FragmentActivity {

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;// the fragment manager restores the fragment shown
		}
		ColumnItem item = (ColumnItem) getIntent().getBundleExtra("bundle").getSerializable("content");
		// Created on the main thread, so the fragment swap runs on the UI thread; other message
		// codes, including the error code, are ignored here.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ContentMessage.MSG_CONTENT_LOADED) {
					show(ContentFragmentFactory.createFragment(ContentActivity.this, (ContentBean) msg.obj, "", ""));
				}
			}
		};
		// Returns null for a content column, whose fragment arrives later through the handler.
		Fragment fragment = new FragmentFactory(this, handler).createFragment(item);
		if (fragment != null) {
			show(fragment);
		}
	}

	private void show(Fragment fragment) {
		// Fills the whole window; state loss is allowed because the message can arrive after the
		// activity has saved its state.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
				.commitAllowingStateLoss();
	}
}
