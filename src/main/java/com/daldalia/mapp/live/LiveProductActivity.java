/*
 * Presents a product list as a bottom-anchored, full-width window. The list is a SwipeFragment
 * opened with OPEN_TYPE_04 and a search bean carrying the keyword from the intent. The activity
 * closes with a custom exit animation.
 */
package com.daldalia.mapp.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.SwipeFragment;
import com.daldalia.mapp.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveProductActivity extends AppCompatActivity {
    private final static Logger logger = LoggerFactory.getLogger(LiveProductActivity.class);
    private String keyword="";
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        // The keyword must be read before initViews runs, because initViews copies it into the
        // search bean.
        keyword=getIntent().getStringExtra("keyword");
        // Normalised with StringUtils.empty before it reaches the bean.
        keyword= StringUtils.empty(keyword);
        initViews(savedInstanceState);
        initEvents();
        initDatas();
    }
    protected int initLayout() {
        return R.layout.dialog_live_product;
    }

    protected void initViews(Bundle savedInstanceState) {
        // Resizes the activity window to full width and content height and pins it to the bottom,
        // so it sits like a bottom sheet over the previous screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        TabDataTO.TabDataBean bean = new TabDataTO.TabDataBean();
        // The search type is 1, and the keyword from the intent filters the fragment's list.
        bean.setSearch_type(1);
        bean.setKeyword(keyword);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SwipeFragment.newInstance(SwipeFragment.OPEN_TYPE_04, bean)).commit();
    }

    private void initEvents() {

    }

    protected void initDatas() {
    }

    @Override public void finish() {
        super.finish();
        // Enter animation 0 with the close animation as exit, applied right after super.finish so
        // that it affects this transition.
        overridePendingTransition(0, R.anim.anim_login_activity_close);
    }
}
