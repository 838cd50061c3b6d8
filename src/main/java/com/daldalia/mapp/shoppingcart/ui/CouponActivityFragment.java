/*
 * Shows one page of coupons. onCreateView decodes, with Gson, the JSON coupon array stored in the
 * fragment arguments under ARGS_COUPONT_ARRAY_DATA. onViewCreated then binds that list to the
 * page's ListView through CouponActivityAdapter. The arguments must be set before the view is
 * created, because onCreateView reads them.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseEndlessListAdapter;
import com.daldalia.mapp.shoppingcart.to.CouponTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CouponActivityFragment extends Fragment {

    public static final String ARGS_COUPONT_ARRAY_DATA = "ARGS_COUPONT_ARRAY_DATA";
    private BaseEndlessListAdapter<CouponTO> wrappedAdapter;
    private List<CouponTO> dataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The anonymous TypeToken subclass keeps the generic List<CouponTO> type, which Gson needs
        // to build CouponTO elements.
        Type listType = new TypeToken<List<CouponTO>>() {
        }.getType();
        // This replaces the empty default list and runs on each view creation, so the list is read
        // from the arguments again every time.
        dataList = new Gson().fromJson(getArguments().getString(ARGS_COUPONT_ARRAY_DATA), listType);
        View fragmentView = inflater.inflate(R.layout.fragment_coupon, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lv_pg_coupon_list = (ListView) view.findViewById(R.id.lv_pg_coupon_list);
        // The activity is passed as the context so that row taps can reach
        // CouponActivity.returnCoupon.
        CouponActivityAdapter listAdapter = new CouponActivityAdapter(getActivity(), dataList);
        lv_pg_coupon_list.setAdapter(listAdapter);
    }
}
