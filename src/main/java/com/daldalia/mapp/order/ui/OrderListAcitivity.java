/*
 * Hosts the order list screen: a title bar with a back button above six status tabs, each backed
 * by an OrderFragment through OrderTitlePagerViewerAdapter. initViews builds the tab list, giving
 * each tab a status id. setAdapter then attaches the pager, picks the start page from the
 * launching intent, and binds the TabLayout last.
 */
package com.daldalia.mapp.order.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderListAcitivity extends BaseActivity {

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private TabLayout mTabLayout;
    private ViewPager mPager;
    private OrderTitlePagerViewerAdapter orderTitlePagerViewerAdapter;

    @Override
    protected Object initLayout() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        mTvActionTitle.setText("我的订单");
        // The menu icon is hidden but still takes up its space in the bar.
        mIvActionBarMenu.setVisibility(View.INVISIBLE);

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.pager);

        // The second argument of each tab is the status id its OrderFragment sends with requests;
        // -1 belongs to the first tab, labelled 所有.
        List<TabDataTO.TabDataBean> tabDataBeans = new ArrayList<>();
        tabDataBeans.add(new TabDataTO.TabDataBean("所有", -1, ""));
        tabDataBeans.add(new TabDataTO.TabDataBean("待支付", 4, ""));
        tabDataBeans.add(new TabDataTO.TabDataBean("待打包", 1, ""));
        tabDataBeans.add(new TabDataTO.TabDataBean("待发货", 2, ""));
        tabDataBeans.add(new TabDataTO.TabDataBean("已发货", 3, ""));
        tabDataBeans.add(new TabDataTO.TabDataBean("取消", 0, ""));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        setAdapter(tabDataBeans);
    }

    private void setAdapter(List<TabDataTO.TabDataBean> tabDataBeans) {
        orderTitlePagerViewerAdapter = new OrderTitlePagerViewerAdapter(getSupportFragmentManager(), tabDataBeans, this);
        // A limit of the tab count minus one, which is 5 for six tabs, keeps every page's fragment
        // alive, so switching tabs doesn't rebuild their lists.
        mPager.setOffscreenPageLimit(tabDataBeans.size() - 1);
        mPager.setAdapter(orderTitlePagerViewerAdapter);
        // 根据传入的订单状态选中对应的页
        int pos = getIntent().getIntExtra("type", 0);
        if (pos == 4) {
            mPager.setCurrentItem(1);
        } else if (pos == 2) {
            mPager.setCurrentItem(3);
        } else if (pos == 3) {
            mPager.setCurrentItem(4);
        }

        // Bound after the adapter and current item are set, so the tabs take their titles from
        // getPageTitle.
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        // The back icon just closes the screen.
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
