/*
 * Shows a filtered list of columns and opens the tapped one in ContentActivity. onViewCreated
 * builds the progress dialog first and then runs initList, which creates the handler, the loader
 * and the adapter before calling loadData, because the loader's results come back through that
 * handler. A message with code 123 carries the loaded column list in msg.obj. The handler keeps
 * only four fixed IDs in filteredItems, and refreshList copies them into items, the list given to
 * the adapter. A columns-updated message makes the handler ask the loader to load its columns
 * again.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.AppBaseFragment;
import com.eldero.android.product.application.control.activity.ContentActivity;
import com.eldero.android.product.application.control.adapter.ArticleAdapter;
import com.eldero.android.product.components.ContentFragmentFactory;
import com.eldero.android.product.components.base.content.model.ContentBean;
import com.eldero.android.product.components.base.content.model.ContentMessage;
import com.eldero.android.product.components.base.indexFrame.model.ColumnItem;
import com.eldero.android.product.components.base.indexFrame.model.ColumnLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_left_fragment_one)
public class ArticleListFragment extends AppBaseFragment implements AdapterView.OnItemClickListener {

	// 栏目列表
	@ViewInject(R.id.listview)
	private ListView listView;

	/**
	 * Static, so the last tapped position is shared by every instance of this fragment;
	 * onItemClick sets it before reading items with it.
	 */
	public static int selectedIndex = 0;// 当前选中的栏目位置
	private ProgressDialog progressDialog;// 进度对话框
	private Handler handler;// 栏目Loading完成后的handler
	private ColumnLoader columnLoader;// 栏目数据
	private ArticleAdapter listAdapter;

	/**
	 * Only cleared and refilled, never reassigned, so it stays the same list that initList passed
	 * to the adapter.
	 */
	private List<ColumnItem> items = new ArrayList<ColumnItem>();// 要显示的栏目
	private List<ColumnItem> loadedItems = new ArrayList<ColumnItem>();// 加载出来的栏目
	private List<ColumnItem> filteredItems = new ArrayList<ColumnItem>();

	/**
	 * refreshList flips this: a non-empty refresh while it is true sets it to false, and any other
	 * refresh sets it back to true.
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
				// Code 123 is handled as a column list in msg.obj; a null or empty list returns
				// early, leaving items and the dialog as they were.
				if (msg.what == 123) {
					loadedItems = (List<ColumnItem>) msg.obj;// 加载出来所有的栏目
					if (loadedItems == null || loadedItems.size() <= 0) {
						return;
					}
					progressDialog.dismiss();// 关闭对话框
					filteredItems.clear();
					// 只保留指定ID的栏目
					for (ColumnItem columnItem : loadedItems) {
						// A column is kept only if its ID equals one of these four strings, and
						// equals is called on the literal, so a null ID is simply skipped. For
						// example, a load with IDs 513, 600 and 522 keeps two columns, in load
						// order.
						if ("513".equals(columnItem.getId()) || "1876".equals(columnItem.getId()) || "1791".equals(columnItem.getId())
								|| "522".equals(columnItem.getId())) {
							filteredItems.add(columnItem);
						}
					}
					refreshList();
				} else if (msg.what == ColumnLoader.MSG_COLUMNS_UPDATED) {
					progressDialog.dismiss();
					columnLoader.loadColumns();
				} else if (msg.what == ContentMessage.MSG_CONTENT_LOADED) {
					ContentBean contentBean = (ContentBean) msg.obj;
					ContentFragmentFactory.createFragment(getActivity(), contentBean, "",
							"");
					if (getActivity() == null) {
						return;
					}

				} else {
					progressDialog.dismiss();// 关闭对话框
				}
			}
		};
		// 初始化columnLoader和adapter，并显示
		columnLoader = new ColumnLoader(getActivity(), handler);
		listAdapter = new ArticleAdapter(items, getActivity());
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored first because items.get reads selectedIndex, and the adapter is notified so it
		// can redraw with the new position. The tapped ColumnItem travels to ContentActivity as
		// "content" inside the extra "bundle", which puts it through putSerializable.
		selectedIndex = position;
		listAdapter.notifyDataSetChanged();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("content", items.get(selectedIndex));
		intent.putExtra("bundle", bundle);
		intent.setClass(getActivity(), ContentActivity.class);
		startActivity(intent);

	}

	/**
	 * Both calls go to a loader that was built with the handler, so initList must create handler
	 * and columnLoader before this runs.
	 */
	private void loadData() {
		// 加载数据
		columnLoader.loadColumns();
		columnLoader.requestColumns();
	}

	private void refreshList() {
		// 刷新栏目列表
		items.clear();
		// After this, items holds exactly the filtered columns in their load order.
		items.addAll(filteredItems);
		listAdapter.notifyDataSetChanged();
		if (items.size() > 0 && firstLoad) {
			firstLoad = false;
		} else {
			firstLoad = true;
		}
	}

}
