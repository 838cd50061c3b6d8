/*
 * Shows the user's live-stream records by hosting a CollectionFragment in the container view. The
 * fragment is built with the "myLiveList" tab data. The action-bar menu icon is turned into an add
 * button that opens the live settings screen. Each resume after the first asks the fragment to
 * reload, so a record added elsewhere appears on return.
 */
package com.daldalia.mapp.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.CollectionFragment;
import com.daldalia.mapp.utils.JumpUtils;
import com.jaeger.library.StatusBarUtil;

/**
 * Description: 直播记录列表
 */
public class LiveListActivity extends BaseActivity {
    private ImageView mIvActionBarBack;
    private TextView  mTvActionTitle;
    private ImageView  mIvActionBarMenu;

    @Override protected Object initLayout() {
        return R.layout.activity_live_list;
    }

    @Override protected void initViews(Bundle savedInstanceState) {
        // Colours the status bar with the app title background.
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.app_title_bg), 0);
        mIvActionBarBack = findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = findViewById(R.id.tv_action_title);
        mIvActionBarMenu = findViewById(R.id.iv_action_bar_menu);
        // The menu icon, hidden on some other screens, is shown here and given the add-live image.
        mIvActionBarMenu.setVisibility(View.VISIBLE);
        mIvActionBarMenu.setImageResource(R.drawable.icon_my_live_add);
        mTvActionTitle.setText("直播记录");

        // The fragment is stored in a field so that onResume can later call refreshMyLiveList on
        // the same instance.
        collectionFragment = CollectionFragment.newInstance(0, new
                TabDataTO.TabDataBean("", 1, "myLiveList"));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, collectionFragment).commit();
    }

    @Override protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        mIvActionBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both arguments are empty strings when opening the settings screen from this
                // list.
                JumpUtils.toLiveSettingActivity(mContext,"","");
            }
        });
    }

    @Override protected void initDatas() {

    }

    /**
     * Starts false so that the first onResume, which follows the initial creation, only sets the
     * flag. Each later resume, such as returning from the settings screen, triggers a refresh.
     */
    boolean isLoad=false;
    @Override protected void onResume() {
        super.onResume();
        if(isLoad&&collectionFragment!=null){
            collectionFragment.refreshMyLiveList();
        }
        isLoad=true;
    }

    CollectionFragment collectionFragment;
}
