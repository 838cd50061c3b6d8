/*
 * Hosts one fragment, chosen by the integer extra "type". Type 1 shows ProfileTopupFragment under
 * the title 账户. Type 2 shows ProfileTransactionHistoryFragment under 变动记录. Each fragment is given
 * a new ProfileService bound to this activity. onCreate reads type before calling super, because
 * BaseActivity's onCreate is what calls initViews.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.myprofile.main.service.ProfileService;
import com.daldalia.mapp.utils.TrackUtils;

/**
 * 功能介绍 : 充值余额 历史记录
 */
public class AccountActivity extends BaseActivity {
    private int type;
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;

    @Override
    protected Object initLayout() {
        return R.layout.activity_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        MainActivityCommonFragment fragment = null;
        // Any other type, including the default 0 when the extra is missing, leaves fragment null,
        // so nothing is added and the action bar title keeps its layout text.
        switch (type) {
            case 1:
                mTvActionTitle.setText("账户");
                ProfileService profileService = new ProfileService(AccountActivity.this);
                fragment = new ProfileTopupFragment();
                ((ProfileTopupFragment) fragment).setService(profileService);
                break;
            case 2:
                mTvActionTitle.setText("变动记录");
                fragment = new ProfileTransactionHistoryFragment();
                ((ProfileTransactionHistoryFragment) fragment).setService(new ProfileService(AccountActivity.this));
                break;
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in R.id.content before adding this one.
            fragmentTransaction.replace(R.id.content, fragment);
            fragmentTransaction.commit();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        // This sets the window title, which is separate from the action bar text set in initViews;
        // for type 2 the two differ.
        switch (type) {
            case 1:
                setTitle("账户");
                break;
            case 2:
                setTitle("账户变动记录");
                break;
        }
        // Must come after type is read, since super.onCreate runs initViews, which switches on
        // type.
        super.onCreate(savedInstanceState);
        TrackUtils.onPageStart(this);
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
    }

    @Override
    protected void initDatas() {

    }

}
