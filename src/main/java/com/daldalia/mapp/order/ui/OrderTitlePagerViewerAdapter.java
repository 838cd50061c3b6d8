/*
 * Supplies one OrderFragment per tab bean to a ViewPager and takes page titles from the bean
 * names. instantiateItem records each shown fragment, and its tag, by position, while destroyItem
 * drops the fragment. As a result, getFragment returns only pages the pager currently holds.
 */
package com.daldalia.mapp.order.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.daldalia.mapp.common.to.TabDataTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderTitlePagerViewerAdapter extends FragmentStatePagerAdapter {
    private static final Logger logger = LoggerFactory.getLogger(OrderTitlePagerViewerAdapter.class);

    private List<TabDataTO.TabDataBean> tabDataBeanList;
    private Activity context;
    private FragmentManager fm;
    /**
     * Tag of the fragment last instantiated at each position.
     */
    private Map<Integer, String> mFragmentTags;
    private Map<Integer, Fragment> mFragments;

    public OrderTitlePagerViewerAdapter(FragmentManager fm, List<TabDataTO.TabDataBean> tabDataBeanList, Activity context) {
        super(fm);
        this.tabDataBeanList = tabDataBeanList;
        this.fm = fm;
        this.context = context;
        mFragmentTags = new HashMap<>();
        mFragments = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {

        // Always creates a new fragment with open type 0; the tab bean carries the status that the
        // fragment queries.
        return OrderFragment.newInstance(0, tabDataBeanList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return an existing fragment without calling getItem, so the fragment is
        // recorded here for every position that is shown.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
            mFragments.put(position, f);
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the fragment entry is removed; the tag recorded for that position stays in
        // mFragmentTags.
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabDataBeanList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabDataBeanList.get(position).getName();
    }

    public Fragment getFragment(int position){
        // Returns null for any position that is not currently instantiated.
        return mFragments.get((Integer)position);
    }
}
