/*
 * Shows every loaded column in a grid and puts the selected column's content into the hosting
 * SlideMenuActivity. initList shares one handler between a FragmentFactory and a ColumnLoader,
 * sets up click handling and the adapter, then loadData starts loading. A non-empty 123 list
 * replaces items, keeps selectedIndex in range and, depending on firstLoad, shows the selected
 * column. A reload keeps the earlier selection while it is still below the new size. A tap
 * switches the content or, on the already selected cell, toggles the menu.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eldero.android.R;
import com.eldero.android.product.AppBaseFragment;
import com.eldero.android.product.application.control.adapter.ThemeGridAdapter;
import com.eldero.android.product.components.ContentFragmentFactory;
import com.eldero.android.product.components.FragmentFactory;
import com.eldero.android.product.components.base.content.model.ContentBean;
import com.eldero.android.product.components.base.content.model.ContentMessage;
import com.eldero.android.product.components.base.indexFrame.model.ColumnItem;
import com.eldero.android.product.components.base.indexFrame.model.ColumnLoader;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_left_fragment_three)
public class ThemeGridFragment extends AppBaseFragment implements AdapterView.OnItemClickListener {

	// 栏目列表
	@ViewInject(R.id.gridview)
	private GridView gridView;

	/**
	 * Static, so it is shared and kept across instances. showSelected needs it to be below
	 * items.size(), so refreshList sets it back to 0 when fewer columns are loaded.
	 */
	public static int selectedIndex = 0;// 当前选中的栏目位置
	private ProgressDialog progressDialog;// 进度对话框
	private Handler handler;// 栏目Loading完成后的handler
	private FragmentFactory fragmentFactory;// 展示内容用
	private ColumnLoader columnLoader;// 栏目数据
	private ThemeGridAdapter gridAdapter;

	private List<ColumnItem> items = new ArrayList<>();// 要显示的栏目
	private List<ColumnItem> loadedItems = new ArrayList<ColumnItem>();// 加载出来的栏目

	/**
	 * Alternates on each non-empty refresh: one refresh shows the selection and clears the flag,
	 * and the next only sets it again. For example, a load followed by two reloads switches
	 * content on the first and third.
	 */
	public boolean firstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initDialog();
		initList();
	}

	private void initDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.please_wait));
	}

	@SuppressLint("HandlerLeak")
	private void initList() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null or empty list returns early, leaving items, the selection and the dialog
				// as they were.
				if (msg.what == 123) {
					loadedItems = (List<ColumnItem>) msg.obj;// 加载出来所有的栏目
					if (loadedItems == null || loadedItems.size() <= 0)
						return;
					progressDialog.dismiss();// 关闭对话框
					refreshList();
				} else if (msg.what == ColumnLoader.MSG_COLUMNS_UPDATED) {
					progressDialog.dismiss();
					// Reloads the columns from the loader after it reports an update.
					columnLoader.loadColumns();
				} else if (msg.what == ContentMessage.MSG_CONTENT_LOADED) {
					ContentBean contentBean = (ContentBean) msg.obj;
					Fragment fragment = ContentFragmentFactory.createFragment(getActivity(), contentBean, "", "");
					// Content from a content-loaded message is shown only when the host is a
					// SlideMenuActivity and a fragment was built.
					if (getActivity() != null && getActivity() instanceof SlideMenuActivity) {
						if (fragment != null) {
							((SlideMenuActivity) getActivity()).switchContent(fragment);
						}
					}
				} else {
					progressDialog.dismiss();// 关闭对话框
				}
			}
		};
		// 初始化fragmentFactory和columnLoader;初始化adapter，并显示
		fragmentFactory = new FragmentFactory(getActivity(), handler);
		columnLoader = new ColumnLoader(getActivity(), handler);
		gridAdapter = new ThemeGridAdapter(items, getActivity());
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(gridAdapter);
		loadData();
	}

	private void loadData() {
		// 加载数据
		columnLoader.loadColumns();
		columnLoader.requestColumns();
	}

	private void refreshList() {
		// 刷新栏目列表
		items.clear();
		items.addAll(loadedItems);
		// Resets a static index left over from an earlier, longer list. With 6 columns and index
		// 5, a reload of 4 columns resets it to 0, while a reload of 8 keeps 5.
		if (selectedIndex >= items.size()) {
			selectedIndex = 0;
		}
		gridAdapter.notifyDataSetChanged();
		if (items.size() > 0 && firstLoad) {
			showSelected();
			firstLoad = false;
		} else {
			firstLoad = true;
		}
	}

	private void showSelected() {
		// 根据选中的ColumnItem创建Fragment并显示
		Fragment fragment = fragmentFactory.createFragment(items.get(selectedIndex));
		if (getActivity() != null && getActivity() instanceof SlideMenuActivity) {
			if (fragment != null) {
				((SlideMenuActivity) getActivity()).switchContent(fragment);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the selected cell toggles the menu, and the cast requires a SlideMenuActivity
		// host. Tapping another cell updates the shared index, redraws the grid and switches the
		// content.
		if (selectedIndex == position) {
			((SlideMenuActivity) getActivity()).toggleMenu();
		} else {
			selectedIndex = position;
			gridAdapter.notifyDataSetChanged();
			showSelected();
		}
	}

}
