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

/**
 * 我的邀请和我的收入
 */

public class MakeMoneyTitlePagerViewerAdapter extends FragmentStatePagerAdapter {
    private static final Logger logger = LoggerFactory.getLogger(MakeMoneyTitlePagerViewerAdapter.class);

    /**
     * Each bean is one page: its position gives the fragment's argument and its name gives the tab
     * title.
     */
    private List<TabDataTO.TabDataBean> tabDataBeanList;
    private FragmentManager fm;
    /**
     * This maps a page position to the tag of the fragment returned for it. Entries are added and
     * never removed.
     */
    private Map<Integer, String> mFragmentTags;
    /**
     * This maps a page position to the fragment currently instantiated for it, since this adapter
     * adds fragments without a tag.
     */
    private Map<Integer, Fragment> mFragments;
    private Activity context;

    public MakeMoneyTitlePagerViewerAdapter(FragmentManager fm, List<TabDataTO.TabDataBean> tabDataBeanList,
                                            Activity context) {
        super(fm);
        this.tabDataBeanList = tabDataBeanList;
        this.fm = fm;
        this.context = context;
        mFragmentTags = new HashMap<Integer, String>();
        mFragments = new HashMap<Integer, Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        // Every page gets a new fragment with open type 0.
        return MakeMoneyFragment.newInstance(0, tabDataBeanList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment tag here.
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
            mFragments.put(position, f);
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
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

    /**
     * When no tag was recorded for the position, this returns the fragment currently instantiated
     * for it, or null. Otherwise it returns null when the manager finds no fragment with that tag.
     */
    public Fragment getFragment(int position) {
        Fragment f = null;
        String tag = mFragmentTags.get(position);
        if (tag == null) {
            return mFragments.get(position);
        }
        f = fm.findFragmentByTag(tag);
        return f;
    }
}
