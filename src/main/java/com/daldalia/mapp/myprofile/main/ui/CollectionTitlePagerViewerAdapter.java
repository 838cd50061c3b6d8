/*
 * Pager adapter that creates one CollectionFragment per tab descriptor in its constructor and
 * serves them by position, with page titles taken from the descriptors' names. instantiateItem
 * records the tag the base class gives each fragment, and getFragment uses it to look up the live
 * instance in the FragmentManager. The descriptor list is stored as the caller's own object and
 * drives getCount, so it must keep the same size as the prebuilt fragments list.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectionTitlePagerViewerAdapter extends FragmentStatePagerAdapter {

    private static final Logger logger = LoggerFactory.getLogger(CollectionTitlePagerViewerAdapter.class);
    private List<TabDataTO.TabDataBean> tabDataBeanList;
    private List<Fragment> fragments;
    private Activity context;
    private FragmentManager fm;
    /**
     * Position-to-tag map filled only as pages are instantiated.
     */
    private Map<Integer, String> mFragmentTags;
    private SwipeRefreshLayout mSwipeRefresh;

    public CollectionTitlePagerViewerAdapter(FragmentManager fm, List<TabDataTO.TabDataBean> tabDataBeanList, Activity context, SwipeRefreshLayout swipeRefreshLayout) {
        super(fm);
        this.tabDataBeanList = tabDataBeanList;
        this.fm = fm;
        this.context = context;
        mFragmentTags = new HashMap<>();
        this.mSwipeRefresh = swipeRefreshLayout;

        fragments = new ArrayList<>();
        if (tabDataBeanList != null) {
            for (int i = 0; i < tabDataBeanList.size(); i++) {
                fragments.add(CollectionFragment.newInstance(0, tabDataBeanList.get(i)));
            }

        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment built in the constructor, so asking for the same position again
        // yields the same instance.
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object ret = super.instantiateItem(container, position);
        if (ret instanceof Fragment) {
            String tag = ((Fragment) ret).getTag();
            // Stores the tag of whichever fragment the base class returns, whether it was newly
            // created or restored.
            mFragmentTags.put(position, tag);
        }
        return ret;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, matching the empty fragments list built for it.
        return tabDataBeanList == null ? 0 : tabDataBeanList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final TabDataTO.TabDataBean dataBean = tabDataBeanList.get(position);
        return dataBean.getName();
    }

    public Fragment getFragment(int position) {
        String tag = this.mFragmentTags.get(position);
        // Null until the page at this position has been instantiated at least once.
        if (tag == null) {
            return null;
        } else {
            return this.fm.findFragmentByTag(tag);
        }
    }
}
