/*
 * Hosts a tabbed shop screen built on a ViewPager. Its TabAdapter creates a ShopListFragment for
 * position 0, with classifyid "2", its title and its position as arguments, and a MyShopFragment
 * for every other position; tab titles come from two string resources. A TabPageIndicator shows
 * the tabs and is hidden when there is only one title. The top-left control opens the sliding menu
 * when the host is a SlideMenuActivity, and finishes the activity otherwise. The page-change
 * listeners also click that control when an idle gesture on the first page produced no scroll
 * offset. Because titles and pageListener are static, every instance shares them.
 */
package com.eldero.android.product.components.independent.sale.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.core.PlatformHelper;
import com.eldero.android.platform.thirdgit.viewPagerIndicator.TabPageIndicator;
import com.eldero.android.product.AppBaseFragment;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;

import java.util.ArrayList;

public class ShopClassifyFragment extends AppBaseFragment {
    protected ImageView backButton;
    protected ImageView backArrow;
    protected TabPageIndicator indicator;
    protected FragmentPagerAdapter adapter;
    protected Fragment currentFragment;
    protected Bundle args;
    /**
     * Static, so one listener is shared across instances; each selected page index is forwarded to
     * it when it is non-null.
     */
    protected static PageSelectListener pageListener;
    protected RelativeLayout topBackLayout;
    protected LinearLayout btnLinear;
    private ImageView topSettingBtn;
    protected TextView titleView;
    /**
     * Static. initViews replaces it with a new empty list each time the view is set up, loadTitles
     * then fills it, and the adapter reads it for count and titles.
     */
    protected static ArrayList<String> titles;
    /**
     * 是否是侧滑模式
     */
    protected boolean slidingMenuMode = true;
    private ViewPager pager;
    /**
     * Pixel offset seen during the current gesture; 0 means the pager has not moved since the last
     * idle state.
     */
    private int pageScrolled = 0;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // Wraps the activity in the StyledIndicators theme before inflating, so the views in this
        // layout pick up that style.
        Context c = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
        LayoutInflater localInflater = inflater.cloneInContext(c);
        rootView =  localInflater.inflate(R.layout.sale_activity_classify2, container, false);
        // The mode is set here, before onActivityCreated, so initViews and the back click both see
        // it.
        if (getActivity() instanceof SlideMenuActivity) {
            slidingMenuMode = true;
        } else {
            slidingMenuMode = false;
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PlatformHelper.record(PlatformHelper.PAGE_SALE, getActivity());
        // initViews must run first. It creates the titles list that loadTitles fills and the
        // adapter reads, and it finds topBackLayout, which the page listeners click.
        initViews();
        loadTitles();
        initAdapter();
        pager = ((ViewPager)rootView.findViewById(R.id.pager));
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator)rootView.findViewById(R.id.indicator);
        bindPageListener();
        // The indicator is bound only after the pager has its adapter, so its tabs can come from
        // the adapter's getPageTitle.
        indicator.setViewPager(pager);
        if(titles.size() == 1) {
            indicator.setVisibility(View.GONE);
        }
        // Installs a listener on the indicator with the same body as the one in bindPageListener.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                if (pageListener != null) {
                    pageListener.onPageSelected(pageIndex);
                }
            }
            @Override
            public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
                // Records the first non-zero offset of a gesture and then keeps it until the idle
                // reset. For example, offsets 0, 0, 12, 30 leave the value at 12.
                if (pageScrolled == 0) {
                    pageScrolled = Math.max(pageScrolled, positionOffsetPixels);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    // When a gesture settles with no movement while on page 0, it is treated as a
                    // swipe past the first tab and clicks the top-left control (top_back_rl, which
                    // holds the click listener). This does not happen when the pager has exactly
                    // one child.
                    if(pageScrolled == 0 && pager.getCurrentItem() == 0
                            && pager.getChildCount()!=1){
                        topBackLayout.performClick();
                    }
                    // Reset on every idle state so the next gesture starts from zero.
                    pageScrolled = 0;
                }
            }
        });
    }

    private void initViews(){
        titles = new ArrayList<String>();
        backButton = (ImageView)rootView.findViewById(R.id.back);
        backArrow = (ImageView)rootView.findViewById(R.id.back_arrow);
        topSettingBtn = (ImageView)rootView.findViewById(R.id.top_setting_btn);
        topBackLayout = (RelativeLayout)rootView.findViewById(R.id.top_back_rl);
        btnLinear = (LinearLayout)rootView.findViewById(R.id.btn_linear);
        // Sliding mode shows the menu icon. Otherwise a back arrow shows and the right-side button
        // group is hidden.
        if(slidingMenuMode){
            backButton.setVisibility(View.VISIBLE);
            backArrow.setVisibility(View.GONE);
        }else {
            backArrow.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            btnLinear.setVisibility(View.GONE);
        }
        titleView = (TextView)rootView.findViewById(R.id.title);
        topBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds only because slidingMenuMode came from an instanceof check in
                // onCreateView.
                if(slidingMenuMode){
                    ((SlideMenuActivity)getActivity()).showMenu();
                }else {
                    getActivity().finish();
                }
            }
        });

        btnLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the host type at click time before opening the secondary menu.
                if(getActivity() instanceof SlideMenuActivity){
                    ((SlideMenuActivity)getActivity()).showSecondaryMenu();
                }
            }
        });
    }

    public void bindPageListener() {
       indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                if (pageListener != null) {
                    pageListener.onPageSelected(pageIndex);
                }
            }
            @Override
            public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
                if (pageScrolled == 0) {
                    pageScrolled = Math.max(pageScrolled, positionOffsetPixels);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    if(pageScrolled == 0 && pager.getCurrentItem() == 0
                            && pager.getChildCount()!=1){
                        topBackLayout.performClick();
                    }
                    pageScrolled = 0;
                }
            }
        });
    }

    public interface PageSelectListener {
        void onPageSelected(int pageIndex);
    }

    public void initAdapter() {
        adapter = new TabAdapter(getChildFragmentManager());
    }

    public void loadTitles() {
        titles.add(getActivity().getResources().getString(R.string.shop_title1));
        titles.add(getActivity().getResources().getString(R.string.shop_title2));
    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for that
     * position. currentFragment and args therefore hold whatever was created last.
     */
    class TabAdapter extends FragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int pos) {
            if(pos==0){
                currentFragment = new ShopListFragment();
                args = new Bundle();
                args.putString("classifyid","2");
                args.putString("title", titles.get(pos));
                args.putInt("position", pos);
                currentFragment.setArguments(args);
            }else{
                currentFragment = new MyShopFragment();
            }
            return currentFragment;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // The modulo keeps the index inside the list. With two titles, position 3 returns
            // titles.get(1).
            return titles.get(pos % titles.size());
        }

        @Override
        public int getCount() {
            // The page count follows the titles list, so an added title adds a page, and that page
            // gets a MyShopFragment.
            return titles.size();
        }

    }

}
