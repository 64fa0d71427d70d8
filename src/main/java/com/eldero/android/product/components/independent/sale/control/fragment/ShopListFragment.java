/*
 * Shows a paged, pull-to-refresh goods list with three filter dropdowns for category, area and
 * sort order. All data arrives through one Handler. SaleDataLoader.loadGoodsList receives the page
 * number and the three filter ids. It replies with message 1234, carrying a ListResults that holds
 * both the goods page and the filter choices, or with 333 on failure; message 111 carries category
 * names. The refreshing and loadingMore flags tell the 1234 branch whether to build the adapter,
 * replace the list or append a page, and pageNo tracks the last page loaded. Choosing a filter
 * item stores its id and reloads from page 1 as a refresh.
 */
package com.eldero.android.product.components.independent.sale.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.AppBaseFragment;
import com.eldero.android.product.components.independent.sale.data.entity.Area;
import com.eldero.android.product.components.independent.sale.data.entity.CategoryResult;
import com.eldero.android.product.components.independent.sale.data.entity.Classify;
import com.eldero.android.product.components.independent.sale.data.entity.GoodsItem;
import com.eldero.android.product.components.independent.sale.data.entity.ListResults;
import com.eldero.android.product.components.independent.sale.data.entity.OrderTypeItem;
import com.eldero.android.product.components.independent.sale.network.SaleDataLoader;
import com.eldero.android.product.components.independent.sale.widget.DropdownPopup;
import com.eldero.android.product.components.independent.sale.widget.FilterPopup;
import com.eldero.android.product.components.independent.sale.widget.FilterListView.FilterSelectListener;
import com.eldero.android.product.components.independent.sale.control.adapter.ShopListAdapter;
import com.eldero.android.product.components.independent.sale.control.activity.ShopContent;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品列表页面
 */
@ContentView(R.layout.sale_list)
public class ShopListFragment extends AppBaseFragment {
    /**
     * Read from the "classifyid" argument in initData. The list requests pass the three filter
     * ids, not this value.
     */
    public String classifyId;
    @ViewInject(R.id.list)
    private SingleLayoutListView listView;
    @ViewInject(R.id.content_proRelLayout)
    private RelativeLayout contentLayout;
    @ViewInject(R.id.list_nodata_layout)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar loadingBar;
    @ViewInject(R.id.classify2)
    private TextView classifyView;
    @ViewInject(R.id.place2)
    private TextView placeView;
    @ViewInject(R.id.order2)
    private TextView orderView;
    private SaleDataLoader loader;
    private ShopListAdapter listAdapter;
    public Handler handler;
    private CategoryResult categoryResult;
    private ListResults shopResult;
    /**
     * The list the adapter displays. Refresh and load-more change this same object in place so
     * notifyDataSetChanged sees the change, while the first load replaces it with the result's
     * list.
     */
    private ArrayList<GoodsItem> shops;
    private ArrayList<Classify> classifyList;
    private ArrayList<Area> placeList;
    private ArrayList<OrderTypeItem> orderList;
    /**
     * Popup labels that are index-aligned with classifyList, placeList and orderList, so a popup
     * position picks the matching entry and its id.
     */
    private String[] classifyNames;
    private String[] placeNames;
    private String[] orderNames;
    /**
     * When neither flag is set, the reply is treated as the first load. Both flags are cleared
     * once a reply is handled.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private ArrayList<GoodsItem> pageShops = new ArrayList<GoodsItem>();
    private ArrayList<String> categoryNames = new ArrayList<String>();
    /**
     * Pages start at 1. Load-more increments this before the request, and an empty page or a
     * failed request rolls it back.
     */
    private int pageNo = 1;

    /**
     * Labels written back onto the filter views each time bindFilterViews runs. Selecting an item
     * replaces them.
     */
    private String classifyLabel = "全部分类";
    private String placeLabel = "全城";
    private String orderLabel = "默认排序";

    private FilterPopup classifyPopup = null;
    private FilterPopup placePopup = null;
    private FilterPopup orderPopup = null;
    /**
     * Full-width overlay shown under the filter bar together with each filter popup. Only
     * setupClassifyPopup creates it, and all three filters use it.
     */
    private DropdownPopup dropdownPopup = null;

    /**
     * Filter ids sent with every list request. Each starts at 0 and becomes the parsed id of the
     * chosen item.
     */
    private int classifyFilter = 0;
    private int placeFilter = 0;
    private int orderFilter = 0;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupListView prepares the injected views before initData sends the first request, so
        // they are ready when a reply arrives.
        setupListView();
        initData();
    }

    private void setupListView() {
        // Shows the loading overlay and hides the filter labels until a reply fills them.
        contentLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);

        classifyView.setVisibility(View.INVISIBLE);
        placeView.setVisibility(View.INVISIBLE);
        orderView.setVisibility(View.INVISIBLE);

        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);// 设置下拉刷新可用
        listView.setMoveToFirstItemAfterRefresh(true);//刷新到顶
        listView.setDoRefreshOnUIChanged(false);//界面变化时不自动刷新
        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                refreshing = true;
                // A refresh always restarts at page 1 with the current filters.
                pageNo = 1;
                loader.loadGoodsList(handler, pageNo, classifyFilter, placeFilter, orderFilter);
            }
        });
        listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadingMore = true;
                refreshing = false;
                // The page advances before the request. From page 2, a load-more asks for page 3,
                // and an empty or failed reply sets the number back to 2.
                pageNo = pageNo + 1;
                loader.loadGoodsList(handler, pageNo, classifyFilter, placeFilter, orderFilter);
            }
        });
    }


    @SuppressLint("HandlerLeak")
    private void initData() {
        loader = new SaleDataLoader(getActivity());
        shops = new ArrayList<GoodsItem>();

        // Created on the main thread during onActivityCreated, so replies run there and can update
        // views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1234) {
                    shopResult = (ListResults) msg.obj;
                    classifyView.setVisibility(View.VISIBLE);
                    placeView.setVisibility(View.VISIBLE);
                    orderView.setVisibility(View.VISIBLE);
                    // Every 1234 reply rebuilds the filter name arrays and popups from the lists
                    // sent with that page.
                    classifyList = shopResult.getClassifyList();

                    placeList = shopResult.getAreaList();
                    orderList = shopResult.getOrderTypeList();

                    classifyNames = new String[classifyList.size()];
                    placeNames = new String[placeList.size()];
                    orderNames = new String[orderList.size()];

                    for (int i = 0; i < classifyList.size(); i++) {
                        classifyNames[i] = classifyList.get(i).getName();
                    }

                    for (int i = 0; i < placeList.size(); i++) {
                        placeNames[i] = placeList.get(i).getName();
                    }

                    for (int i = 0; i < orderList.size(); i++) {
                        orderNames[i] = orderList.get(i).getName();
                    }

                    bindFilterViews();

                    contentLayout.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // First load: the result's list becomes shops and a new adapter is attached.
                    if (!refreshing && !loadingMore) {

                        shops = shopResult.getGoodsList();

                        if (shops.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }

                        listAdapter = new ShopListAdapter(shops, getActivity());
                        listView.setAdapter(listAdapter);
                    } else if (refreshing) {
                        listView.onRefreshComplete();
                        pageShops = shopResult.getGoodsList();
                        // Cleared and refilled rather than replaced, because an existing adapter
                        // holds this list object.
                        shops.clear();
                        shops.addAll(pageShops);
                        if (shops.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        // After a failed first load no adapter exists yet, and a pull-to-refresh
                        // builds it here.
                        if (listAdapter == null) {
                            listAdapter = new ShopListAdapter(shops, getActivity());
                            listView.setAdapter(listAdapter);
                        }
                        listAdapter.notifyDataSetChanged();
                        listView.setSelection(0);
                        refreshing = false;
                        loadingMore = false;
                    } else if (loadingMore) {
                        listView.onLoadMoreComplete();
                        refreshing = false;
                        loadingMore = false;
                        // An empty page leaves the list unchanged and rolls pageNo back, so the
                        // next load-more asks for the same page again.
                        pageShops = shopResult.getGoodsList();
                        if (pageShops.size() > 0) {
                            shops.addAll(pageShops);
                            if (shops.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                            listAdapter.notifyDataSetChanged();
                        } else {
                            pageNo = pageNo - 1;
                        }

                    }

                }
                // Writes the category names into classifyNames, which must already exist from a
                // 1234 reply and be at least as long as the name list. It then rebinds the filters
                // and requests the current page.
                if (msg.what == 111) {
                    categoryResult = (CategoryResult) msg.obj;

                    categoryNames = categoryResult.getCategoryNames();

                    classifyView.setVisibility(View.VISIBLE);
                    placeView.setVisibility(View.VISIBLE);
                    orderView.setVisibility(View.VISIBLE);

                    for (int i = 0; i < categoryNames.size(); i++) {
                        classifyNames[i] = categoryNames.get(i);
                    }

                    bindFilterViews();

                    loader.loadGoodsList(handler, pageNo, classifyFilter, placeFilter, orderFilter);
                } else if (msg.what == 333) {
                    // Ends the loading state and shows the empty view. The list contents are left
                    // as they are, and a failed load-more gives its page number back.
                    if (refreshing) {
                        listView.onRefreshComplete();
                    } else if (loadingMore) {
                        listView.onLoadMoreComplete();
                        pageNo = pageNo - 1;
                    }
                    refreshing = false;
                    loadingMore = false;
                    contentLayout.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        // Arguments are required: with none, getArguments returns null and this call throws.
        classifyId = getArguments().getString("classifyid");
        loader.loadGoodsList(handler, pageNo, classifyFilter, placeFilter, orderFilter);

        listView.setOnItemClickListener(itemClickListener);
    }


    /**
     * A result can arrive after the fragment has detached. In that case the previous popups are
     * kept, here and in the two setups below.
     */
    private void setupClassifyPopup() {
        if (getActivity() != null) {

            // The overlay is recreated on each bind, so the place and order popups use the one
            // made by the latest classify setup.
            classifyPopup = new FilterPopup(getActivity());
            dropdownPopup = new DropdownPopup(getActivity());
            classifyPopup.setItems(classifyNames);
            classifyPopup.setFilterSelectListener(new FilterSelectListener() {
                @Override
                public void onItemClick(int pos) {
                    dropdownPopup.dismiss();
                    selectClassify(pos);
                }
            });

            // Closing a filter popup also closes the overlay, so the two disappear together.
            classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    classifyPopup.dismiss();
                    dropdownPopup.dismiss();
                }
            });

        }
    }

    private void selectClassify(int pos) {
        // Rejects negative positions before indexing the names and the list.
        if (pos < 0 || pos > classifyNames.length) return;

        classifyView.setText(classifyNames[pos]);
        classifyLabel = classifyNames[pos];
        // The id is parsed as an int, so a non-numeric id throws NumberFormatException and the
        // list is not reloaded.
        classifyFilter = Integer.parseInt(classifyList.get(pos).getId());

        // reloadList restarts at page 1 as a refresh, so the reply replaces the current goods.
        reloadList();
    }

    private void showClassifyPopup() {
        // The overlay is anchored under classifyView for all three filters. The filter popup sits
        // under its own label and takes that label's width.
        dropdownPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        dropdownPopup.showAsDropDown(classifyView);

        classifyPopup.setWidth(classifyView.getWidth());
        classifyPopup.showAsDropDown(classifyView);
    }

    private void setupPlacePopup() {
        if (getActivity() == null) return;
        placePopup = new FilterPopup(getActivity());
        placePopup.setItems(placeNames);
        placePopup.setFilterSelectListener(new FilterSelectListener() {
            @Override
            public void onItemClick(int pos) {
                dropdownPopup.dismiss();
                selectPlace(pos);
            }
        });

        placePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                placePopup.dismiss();
                dropdownPopup.dismiss();
            }
        });
    }

    private void selectPlace(int pos) {
        if (pos < 0 || pos > placeNames.length) return;

        placeView.setText(placeNames[pos]);
        placeLabel = placeNames[pos];
        placeFilter = Integer.parseInt(placeList.get(pos).getId());

        reloadList();
    }

    private void showPlacePopup() {
        dropdownPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Anchored at classifyView like the other filters, so the overlay appears in the same
        // place whichever filter opens it.
        dropdownPopup.showAsDropDown(classifyView);

        placePopup.setWidth(placeView.getWidth());
        placePopup.showAsDropDown(placeView);
    }

    private void setupOrderPopup() {
        if (getActivity() == null) return;
        orderPopup = new FilterPopup(getActivity());
        orderPopup.setItems(orderNames);
        orderPopup.setFilterSelectListener(new FilterSelectListener() {
            @Override
            public void onItemClick(int pos) {
                dropdownPopup.dismiss();
                selectOrder(pos);
            }
        });

        orderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                orderPopup.dismiss();
                dropdownPopup.dismiss();
            }
        });
    }

    private void selectOrder(int pos) {
        if (pos < 0 || pos > orderNames.length) return;

        orderView.setText(orderNames[pos]);
        orderLabel = orderNames[pos];
        orderFilter = Integer.parseInt(orderList.get(pos).getId());

        reloadList();
    }

    private void showOrderPopup() {
        dropdownPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        dropdownPopup.showAsDropDown(classifyView);

        orderPopup.setWidth(orderView.getWidth());
        orderPopup.showAsDropDown(orderView);
    }

    private void bindFilterViews() {
        classifyView.setText(classifyLabel);
        setupClassifyPopup();
        classifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open overlay is closed before the popup is shown again.
                dropdownPopup.dismiss();
                showClassifyPopup();
            }
        });

        placeView.setText(placeLabel);
        setupPlacePopup();
        placeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
                showPlacePopup();
            }
        });

        orderView.setText(orderLabel);
        setupOrderPopup();
        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
                showOrderPopup();
            }
        });
    }

    private void reloadList() {
        // Shows the loading overlay and hides the list while the filtered page loads. The 1234
        // reply hides the overlay and shows the list again, and a 333 reply does the same.
        contentLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);

        loadingMore = false;
        // Marked as a refresh so the reply clears the old goods and scrolls to the top.
        refreshing = true;

        pageNo = 1;
        loader.loadGoodsList(handler, pageNo, classifyFilter, placeFilter, orderFilter);
    }

    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), ShopContent.class);
            // The position is shifted by one before indexing, so tapping position 1 opens
            // shops.get(0).
            mIntent.putExtra("gid", shops.get(position - 1).getGid());
            // Started through the host activity with request code 3, so the result is delivered to
            // that activity's onActivityResult.
            getActivity().startActivityForResult(mIntent, 3);
        }
    };


}
