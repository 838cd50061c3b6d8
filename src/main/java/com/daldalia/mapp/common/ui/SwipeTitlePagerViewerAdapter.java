/*
 * Pager adapter that shows one SwipeFragment per tab bean, with the fragment's open type chosen by
 * the title string. It keeps a list of fragments indexed by position. getItem and instantiateItem
 * write into that list, destroyItem clears a slot, and getFragment reads it. instantiateItem also
 * records each fragment's tag by position in mFragmentTags. The page count and page titles come
 * straight from tabDataBeanList, which must be non-null.
 */
package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.SwipeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class SwipeTitlePagerViewerAdapter extends FragmentStatePagerAdapter {
    private static final Logger logger = LoggerFactory.getLogger(SwipeTitlePagerViewerAdapter.class);

    private ArrayList<TabDataTO.TabDataBean> tabDataBeanList;
    private Map<Integer, String> mFragmentTags;
    private FragmentManager fm;
    private String title;
    private Activity context;
    private List<Fragment> fragments;
    private boolean showBackButtonWhenLoad = false;

    public SwipeTitlePagerViewerAdapter(FragmentManager fm, ArrayList<TabDataTO.TabDataBean> tabDataBeanList, String title, Activity context,boolean showBackButtonWhenLoad) {
        super(fm);
        this.tabDataBeanList = tabDataBeanList;
        this.title = title;
        this.fm = fm;
        mFragmentTags = new HashMap<Integer, String>();
        this.context = context;
        this.showBackButtonWhenLoad = showBackButtonWhenLoad;
        this.fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment currentFragment = null;
        // title must be non-null. A value other than these four returns a null fragment, and that
        // null is also stored in fragments.
        if (title.equals("home")) {
            currentFragment = SwipeFragment.newInstance(SwipeFragment.OPEN_TYPE_03, tabDataBeanList.get(position));
        } else if (title.equals("share")) {
            currentFragment = SwipeFragment.newInstance(SwipeFragment.OPEN_TYPE_01, tabDataBeanList.get(position));
        } else if (title.equals("order")) {
          currentFragment = SwipeFragment.newInstance(SwipeFragment.OPEN_TYPE_02, tabDataBeanList.get(position));
        } else if (title.equals("search")) {
          currentFragment = SwipeFragment.newInstance(SwipeFragment.OPEN_TYPE_04, tabDataBeanList.get(position));
        }
        // Stored at its position, so entries follow page positions.
        setFragment(position, currentFragment);
        return currentFragment;
    }

    private void setFragment(int position, Fragment fragment) {
        // Pads with nulls so set() never goes out of range. For example, with an empty list and
        // position 2, three nulls are added and index 2 is then set.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
    }

    public ArrayList<TabDataTO.TabDataBean> getTabDataBeanList() {
        return tabDataBeanList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the object that super returns, which can differ from what getItem stored,
        // together with its tag for this position.
        Object object = super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            String tag = fragment.getTag();
            mFragmentTags.put(position, tag);
            setFragment(position, fragment);
        }
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The identity check clears the slot only while it still holds the object being destroyed,
        // so a newer fragment stored there is kept.
        if (position < fragments.size() && fragments.get(position) == object) {
            fragments.set(position, null);
        }
    }

    @Override
    public int getCount() {
        return tabDataBeanList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be within tabDataBeanList, as in getItem.
        return tabDataBeanList.get(position).getName();
    }

    public Fragment getFragment(int index) {
        // Returns null when the fragment at that position is not currently instantiated.
        if (fragments != null && index < fragments.size())
            return fragments.get(index);
        return null;
    }
}
