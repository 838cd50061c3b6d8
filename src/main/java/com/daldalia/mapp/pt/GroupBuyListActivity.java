/*
 * Shows the group-buy screen as five category tabs over a ViewPager. initViews sets the status bar
 * colour and title, builds the tab list and hands it to setAdapter. setAdapter creates the pager
 * adapter, keeps every page alive, jumps to the page given by the intent's index extra and links
 * the TabLayout to the pager.
 */
package com.daldalia.mapp.pt;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.CollectionTitlePagerViewerAdapter;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团
 */

public class GroupBuyListActivity extends BaseActivity {

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private TabLayout mTabLayout;
    private ViewPager mPager;
    private CollectionTitlePagerViewerAdapter titlePagerViewerAdapter;

    @Override
    protected Object initLayout() {
        return R.layout.activity_group_buy;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.app_title_bg), 0);
        mIvActionBarBack = findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = findViewById(R.id.tv_action_title);
        mTvActionTitle.setText("拼团");
        mTabLayout = findViewById(R.id.tab_layout);
        mPager = findViewById(R.id.pager);

        // Five tabs in display order. The first carries the key groupOrder and the other four
        // carry groupBuy, each with 0 as its second value.
        List<TabDataTO.TabDataBean> tabModels = new ArrayList<>();
        tabModels.add(new TabDataTO.TabDataBean("所有", 0, "groupOrder"));
        tabModels.add(new TabDataTO.TabDataBean("工具", 0, "groupBuy"));
        tabModels.add(new TabDataTO.TabDataBean("美妆", 0, "groupBuy"));
        tabModels.add(new TabDataTO.TabDataBean("零食", 0, "groupBuy"));
        tabModels.add(new TabDataTO.TabDataBean("保健", 0, "groupBuy"));

        setAdapter(tabModels);
    }

    private void setAdapter(List<TabDataTO.TabDataBean> catagoryTitleModels) {
        titlePagerViewerAdapter = new CollectionTitlePagerViewerAdapter(getSupportFragmentManager(), catagoryTitleModels, this, null);
        // A limit of size minus one keeps every page in memory; with five tabs the limit is 4, so
        // switching tabs never rebuilds a page.
        mPager.setOffscreenPageLimit(catagoryTitleModels.size() - 1);
        mPager.setAdapter(titlePagerViewerAdapter);
        // The index extra defaults to 0. A value at or past the tab count, such as 5 with five
        // tabs, is ignored and the pager keeps its default page.
        int currentIndexPosition = getIntent().getIntExtra("index", 0);
        if (currentIndexPosition < catagoryTitleModels.size()) {
            mPager.setCurrentItem(currentIndexPosition);
        }
        // Linked after the adapter and current item are set, so the TabLayout builds its tabs from
        // the adapter and selects the page chosen above.
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    protected void initEvents() {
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
