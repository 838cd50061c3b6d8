/*
 * Search screen that gives CommonActivity a container layout and a new TuanProductSearchFragment
 * to place in it. It removes the title bar, sets the status bar through SystemBarUtil, disables
 * swipe-back and pairs page tracking across create and destroy.
 */
package com.daldalia.mapp.common.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.ui.v2.TuanProductSearchFragment;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.TrackUtils;

public class SearchActivity extends CommonActivity {

    public SearchActivity() {
        super(R.layout.fragment_container, R.id.container_framelayout, new TuanProductSearchFragment());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, since Android accepts window features only before
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        SystemBarUtil.setStatusBarTextColor(this, true, Color.WHITE);
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);

        TrackUtils.onPageStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }
}
