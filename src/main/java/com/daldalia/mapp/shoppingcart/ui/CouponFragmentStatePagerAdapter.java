/*
 * Supplies a pager with two coupon pages. setDataList splits the coupons by usable flag into an
 * available list and an unavailable list. getItem serializes one of those lists to JSON into the
 * arguments of a new CouponActivityFragment. setDataList must be called before pages are created,
 * because getItem reads the split lists only at that time.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.daldalia.mapp.shoppingcart.to.CouponTO;

import java.util.ArrayList;
import java.util.List;

public class CouponFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<CouponTO> dataList = new ArrayList<>();
    List<CouponTO> fragmentDataListAvailable = new ArrayList<>();
    List<CouponTO> fragmentDataListUnavailable = new ArrayList<>();

    public CouponFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Each call adds to the two split lists without clearing them first. The stored dataList
     * itself is not read by the pages.
     */
    public void setDataList(List<CouponTO> dataList) {
        this.dataList = dataList;
        //分配数据到两个页面
        for (CouponTO couponTO : dataList) {
            // For example, flags "1", "0" and null put the first coupon in the available list and
            // the other two in the unavailable list.
            if ("1".equals(couponTO.getUsable())) {
                fragmentDataListAvailable.add(couponTO);
            } else {
                fragmentDataListUnavailable.add(couponTO);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new CouponActivityFragment();
        Bundle args = new Bundle();
        // Position 0 gets the available coupons; every other position gets the unavailable ones.
        if (position == 0)
            args.putString(CouponActivityFragment.ARGS_COUPONT_ARRAY_DATA, new Gson().toJson(fragmentDataListAvailable));
        else
            args.putString(CouponActivityFragment.ARGS_COUPONT_ARRAY_DATA, new Gson().toJson(fragmentDataListUnavailable));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This yields "OBJECT 1" and "OBJECT 2" for the two pages.
        return "OBJECT " + (position + 1);
    }

}
