/*
 * Hosts the red-package list: a screen with a fixed title and a back arrow that places a
 * RedPackageListFragment into R.id.container. The fragment is built from a TabDataBean whose only
 * field set is id 60. Page tracking starts during view setup and ends in onDestroy.
 */
package com.daldalia.mapp.common.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.TrackUtils;

/**
 * 红包列表界面
 */
public class RedPackageListActivity extends BaseActivity {

    private ImageView mIvActionBarBack;

    private TextView mTvActionTitle;

    private ImageView mIvActionBarMenu;

    @Override
    protected Object initLayout() {
        return R.layout.activity_red_package_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Paired with TrackUtils.onPageEnd in onDestroy.
        TrackUtils.onPageStart(this);

        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);

        mTvActionTitle.setText("海淘红包");

        TabDataTO.TabDataBean tabDataTO = new TabDataTO.TabDataBean();

        tabDataTO.setId(60);

        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction ft = sfm.beginTransaction();

        // The fragment is added inside initViews on first creation; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            ft.add(R.id.container, RedPackageListFragment.newInstance(tabDataTO));
        }
        // Committed on both paths; after recreation the transaction is empty and the restored
        // fragment stays in the container.
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {

    }
}
