/*
 * Hosts a TransportChannelFragment in R.id.content, built from a fixed tab description, under an
 * action bar with a back button and a title. initEvents uses the views that initViews finds, so it
 * needs initViews to have run first. Page tracking starts in initViews and ends in onDestroy.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.utils.TrackUtils;

public class TransportChannelActivity extends BaseActivity {

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;

    @Override
    protected Object initLayout() {
        return R.layout.activity_transport_channel;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        //创建tab数据传入fragment中
        TabDataTO.TabDataBean mData = new TabDataTO.TabDataBean();
        // Fixed tab description handed to the fragment through newInstance; what id, url and
        // show_type mean is up to the fragment.
        mData.setId(585);
        mData.setName("");
        mData.setUrl("sort=2");
        mData.setShow_type("1");
        // The fragment is added only on a first start. After recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            TransportChannelFragment tabContent = TransportChannelFragment.newInstance(mData); //获取fragment
            FragmentManager fragmentManager = getSupportFragmentManager(); //拿到fragment管理类
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content, tabContent);
            fragmentTransaction.commit();
        }
        // Paired with TrackUtils.onPageEnd in onDestroy.
        TrackUtils.onPageStart(this);
    }

    @Override
    protected void initDatas() {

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
            public void onClick(View v) {
                finish();
            }
        });
        // The menu icon is hidden but keeps its space in the layout, because INVISIBLE is used
        // rather than GONE.
        mIvActionBarMenu.setVisibility(View.INVISIBLE);
        mTvActionTitle.setText(R.string.label_transport_channel);
    }
}
