/*
 * Shows the group-buy order details screen; it only sets the toolbar title and makes the back icon
 * close the activity, and initDatas loads nothing.
 */
package com.daldalia.mapp.pt;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;

/**
 * 拼单详情
 */

public class GroupBuyOrderInfoActivity extends BaseActivity {

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    @Override
    protected Object initLayout() {
        return R.layout.activity_group_buy_order_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = findViewById(R.id.tv_action_title);
        mTvActionTitle.setText("拼单详情");
    }

    @Override
    protected void initEvents() {
        // Uses mIvActionBarBack, so initViews must assign it before initEvents runs.
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {

    }
}
