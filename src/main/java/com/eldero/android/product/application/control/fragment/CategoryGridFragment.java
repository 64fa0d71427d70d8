/*
 * Shows every loaded column in a grid and puts the content for the selected one into the
 * SlideMenuActivity that hosts this fragment. initList builds one handler and shares it between a
 * FragmentFactory and a ColumnLoader, then loadData shows the progress dialog and starts loading.
 * A 123 message with a non-empty list replaces items, resets the selection to the first column and
 * shows it. Tapping another cell switches the content, while tapping the selected cell toggles the
 * menu. A content-loaded message turns its ContentBean into a fragment that is also handed to
 * switchContent.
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
import com.eldero.android.product.application.control.adapter.CategoryGridAdapter;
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

@ContentView(R.layout.product_left_fragment_two)
public class CategoryGridFragment extends AppBaseFragment implements
		AdapterView.OnItemClickListener {

	// 栏目列表
	@ViewInject(R.id.gridview)
	private GridView gridView;

	/**
	 * Static, so it is shared by all instances; refreshList puts it back to 0 on each non-empty
	 * load, which keeps it inside items for showSelected.
	 */
	public static int selectedIndex = 0;// 当前选中的栏目位置
	private ProgressDialog progressDialog;// 进度对话框
	private Handler handler;// 栏目Loading完成后的handler
	private FragmentFactory fragmentFactory;// 展示内容用
	private ColumnLoader columnLoader;// 栏目数据
	private CategoryGridAdapter gridAdapter;

	private List<ColumnItem> items = new ArrayList<ColumnItem>();// 要显示的栏目
	private List<ColumnItem> loadedItems = new ArrayList<ColumnItem>();// 加载出来的栏目

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initDialog();
		initList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
				// A null or empty list returns before dismissing, so the dialog shown by loadData
				// stays up until another message arrives.
				if (msg.what == 123) {
					loadedItems = (List<ColumnItem>) msg.obj;// 加载出来所有的栏目
					if (loadedItems == null || loadedItems.size() <= 0)
						return;
					progressDialog.dismiss();// 关闭对话框
					refreshList();
				} else if (msg.what == ColumnLoader.MSG_COLUMNS_UPDATED) {
                    progressDialog.dismiss();
                    columnLoader.loadColumns();
				} else if (msg.what == ContentMessage.MSG_CONTENT_LOADED) {
					ContentBean bean = (ContentBean) msg.obj;
					Fragment fragment = ContentFragmentFactory.createFragment(getActivity(), bean, "", "");
					// switchContent runs only when the host is a SlideMenuActivity and a fragment
					// was built; otherwise the loaded content is dropped.
					if (getActivity() != null && getActivity() instanceof SlideMenuActivity) {
						if (fragment != null) {
							((SlideMenuActivity) getActivity()).switchContent(fragment);
						}
					}
				} else {
					// Any message code not handled above only closes the dialog.
					progressDialog.dismiss();// 关闭对话框
				}
			}
		};
		// 初始化fragmentFactory和columnLoader;初始化adapter，并显示
		fragmentFactory = new FragmentFactory(getActivity(), handler);
		columnLoader = new ColumnLoader(getActivity(), handler);
		gridAdapter = new CategoryGridAdapter(items, getActivity());
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		loadData();
	}

	private void loadData() {
		// The handler dismisses this on a non-empty list, on an update message or on any unhandled
		// code, but not on a content-loaded message.
		progressDialog.show();// 开始读取数据，显示加载进度
		// 加载数据
		columnLoader.loadColumns();
		columnLoader.requestColumns();
	}

	private void refreshList() {
		// 刷新栏目列表
		items.clear();
		// Copied into items rather than aliased, so the adapter keeps the same list object.
		items.addAll(loadedItems);
		gridAdapter.notifyDataSetChanged();
		// The handler only calls this with a non-empty list, so each load selects and shows the
		// first column. For example, with index 3 selected, a reload of five columns sets it back
		// to 0.
		if (items.size() > 0) {
			selectedIndex = 0;
			showSelected();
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
		// Tapping the selected cell toggles the sliding menu instead of rebuilding its fragment,
		// and the cast requires the host to be a SlideMenuActivity. Tapping another cell stores
		// the new index, redraws the grid and switches the content.
		if (selectedIndex == position) {
			((SlideMenuActivity) getActivity()).toggleMenu();
		} else {
			selectedIndex = position;
			gridAdapter.notifyDataSetChanged();
			showSelected();
		}
	}

}
