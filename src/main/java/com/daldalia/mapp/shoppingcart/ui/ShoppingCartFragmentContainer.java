/*
 * Hosts the shopping cart screen: it hides the activity's sharing button in the action bar, loads
 * ShoppingCartExpandableFragment into its container, and reports page start and end for tracking.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.utils.TrackUtils;

/**
 * 购物车模块 容器
 */
public class ShoppingCartFragmentContainer extends BaseContainerFragment {

    private boolean mIsViewInited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_container, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // The view is looked up in the host activity's layout, and the null check lets that layout
        // lack it.
        View view = getActivity().findViewById(R.id.action_bar_sharing_to);

        if (view != null) {
            view.setVisibility(View.GONE);
        }
        super.onActivityCreated(savedInstanceState);
        // Runs after the base class's onActivityCreated, so the cart fragment is placed only once
        // that has finished.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch of this page is tracked once;
        // it is skipped when detached.
        if (getContext() != null) TrackUtils.onPageStart(getContext(), this, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getContext() != null) TrackUtils.onPageEnd(getContext(), this, "");
    }

    private void initView() {
        replaceFragment(ShoppingCartExpandableFragment.newInstance(), false, false);
    }

}
