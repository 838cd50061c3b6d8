/*
 * Supplies a ViewPager with two pages, each a new ProfileTransactionHistoryFragment whose "type"
 * argument selects which record list it shows.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 功能介绍 : 账户记录分页适配 (收入 / 支出)
 */
public class AccountFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    public AccountFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new ProfileTransactionHistoryFragment();
        Bundle args = new Bundle();
        // Position 0 gets type 1 and every other position gets type 0; with getCount returning 2,
        // page 1 gets type 0.
        if (i == 0)
            args.putInt("type", 1);
        else {
            args.putInt("type", 0);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives "OBJECT 1" and "OBJECT 2"; AccountHistoryActivity overwrites both tab labels after
        // setup.
        return "OBJECT " + (position + 1);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
