package com.daldalia.mapp.share.ui;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One SellerFragment per tab bean, each given the screen's pull-to-refresh and app bar.
 */
public class SellerTitlePagerViewerAdapter extends FragmentStatePagerAdapter {
    private static final Logger logger = LoggerFactory.getLogger(SellerTitlePagerViewerAdapter.class);

    private List<TabDataTO.TabDataBean> tabDataBeanList;
    private FragmentManager fm;
    /**
     * Position to fragment tag. getItem builds a new fragment on every call, so the tag is the
     * only way to reach the instance the FragmentManager actually holds.
     */
    private Map<Integer, String> mFragmentTags;
    private Activity context;
    private SwipeRefreshLayout mSwipeRefresh;
    private AppBarLayout mAppbar;

    public SellerTitlePagerViewerAdapter(FragmentManager fm, List<TabDataTO.TabDataBean> tabDataBeanList,
                                         Activity context, SwipeRefreshLayout swipeRefresh, AppBarLayout appbar) {
        super(fm);
        this.tabDataBeanList = tabDataBeanList;
        this.fm = fm;
        this.context = context;
        this.mSwipeRefresh = swipeRefresh;
        this.mAppbar = appbar;
        mFragmentTags = new HashMap<Integer, String>();
    }

    @Override
    public Fragment getItem(int position) {
        // Every call makes a new fragment, so the refresh view and app bar must be handed to it
        // here each time.
        SellerFragment fragment = SellerFragment.newInstance(0, tabDataBeanList.get(position));
        fragment.setSwipeRefresh(mSwipeRefresh);
        fragment.setAppbar(mAppbar);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // Entries are never removed. A stale tag makes findFragmentByTag return null, which
            // getFragment passes on.
            mFragmentTags.put(position, ((Fragment) obj).getTag());
        }
        return obj;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the count follows whatever the caller's list holds
        // now.
        return tabDataBeanList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabDataBeanList.get(position).getName();
    }

    /**
     * Null when the page was never made or its fragment is gone.
     */
    public Fragment getFragment(int position) {
        String tag = mFragmentTags.get(position);
        return tag == null ? null : fm.findFragmentByTag(tag);
    }
}
