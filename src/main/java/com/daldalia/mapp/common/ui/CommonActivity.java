/*
 * Base activity that shows one fragment inside a layout container, under a custom title bar. The
 * layout, title and container ids come from the constructor a subclass calls; any left at zero or
 * below are read from intent extras in onCreate. onCreate then picks the fragment. A product id
 * extra forces a HomeItemFragment; otherwise a fragment passed in is used; otherwise a
 * WebViewFragment for the URL extra is created, unless the activity-context flag is set. The
 * title-bar back button and the hardware back key both route through onBackPressed, which hands
 * them to a WebViewFragment when one is held. updateProgressBar drives a loading overlay the
 * layout is expected to contain.
 */
package com.daldalia.mapp.common.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.WebViewFragment;
import com.daldalia.mapp.groupbuying.service.HomeService;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.ui.HomeItemFragment;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.SystemBarUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonActivity extends SuperActivity  {
    private static final Logger logger = LoggerFactory.getLogger(CommonActivity.class);

    private AnimationDrawable progress;

    /**
     * -1 marks no title; onCreate treats any value at zero or below as unset and looks in the
     * intent instead.
     */
    private int titleResId = -1;

    private String productId;
    private String url;

    private int layoutResId;

    private int layoutFragmentContainerId;

    /**
     * Define Fragment class in Activity
     */
    Fragment fragment = null;
    /**
     * Set only by initActionBar, so it stays null when the title bar is hidden, and resetTitle and
     * hideMenu then do nothing.
     */
    private ActionBar actionBar;
    private boolean hideTitleBar = false;
    /**
     * When true, no default web fragment is created, a null fragment is simply not added, and a
     * fragment restored after recreation is not reused.
     */
    private boolean isAcitivityContext = false;
    /**
     * Passed on to a WebViewFragment in onCreate.
     */
    private boolean showBackButtonWhenLoad = false;

    /**
     * Android instantiates activities through a no-argument constructor, so with this form every
     * id comes from the intent extras.
     */
    public CommonActivity() {
    }

    /**
     * Each overload stores only what it is given; the other fields keep their defaults and can be
     * filled from the intent in onCreate.
     */
    public CommonActivity(int layoutResId, int titleResId) {
        super();
        this.layoutResId = layoutResId;
        this.titleResId = titleResId;
    }

    public CommonActivity(int layoutResId, int titleResId, int layoutFragmentContainerId) {
        super();
        this.layoutResId = layoutResId;
        this.titleResId = titleResId;
        this.layoutFragmentContainerId = layoutFragmentContainerId;
    }

    public CommonActivity(int layoutResId, int titleResId, int layoutFragmentContainerId, Fragment fragment) {
        super();
        this.layoutResId = layoutResId;
        this.titleResId = titleResId;
        this.layoutFragmentContainerId = layoutFragmentContainerId;
        this.fragment = fragment;
    }

    public CommonActivity(int layoutResId, int titleResId, int layoutFragmentContainerId, Fragment fragment, boolean isAcitivityContext) {
        super();
        this.layoutResId = layoutResId;
        this.titleResId = titleResId;
        this.layoutFragmentContainerId = layoutFragmentContainerId;
        this.fragment = fragment;
        this.isAcitivityContext = isAcitivityContext;
    }

    public CommonActivity(int layoutResId, int titleResId, int layoutFragmentContainerId, Fragment fragment, boolean isAcitivityContext, boolean showBackButtonWhenLoad) {
        super();
        this.layoutResId = layoutResId;
        this.titleResId = titleResId;
        this.layoutFragmentContainerId = layoutFragmentContainerId;
        this.fragment = fragment;
        this.isAcitivityContext = isAcitivityContext;
        this.showBackButtonWhenLoad = showBackButtonWhenLoad;
    }

    public CommonActivity(int layoutResId, int layoutFragmentContainerId, Fragment fragment) {
        super();
        this.layoutResId = layoutResId;
        this.layoutFragmentContainerId = layoutFragmentContainerId;
        this.fragment = fragment;
    }

    public CommonActivity(int layoutResId, int titleResId, boolean hideTitleBar) {
        super();
        this.layoutResId = layoutResId;
        this.titleResId = titleResId;
        this.hideTitleBar = hideTitleBar;
    }

    public CommonActivity(int layoutResId, int titleResId, boolean isAcitivityContext, boolean hideTitleBar) {
        super();
        this.layoutResId = layoutResId;
        this.titleResId = titleResId;
        this.isAcitivityContext = isAcitivityContext;
        this.hideTitleBar = hideTitleBar;
    }

    public CommonActivity(int layoutResId, boolean isAcitivityContext) {
        super();
        this.layoutResId = layoutResId;
        this.isAcitivityContext = isAcitivityContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.printoutBundle(getIntent().getExtras());

        // Constructor values take priority: an extra only fills an id that is still at zero or
        // below, and a missing extra gives 0.
        if (layoutResId <= 0) {
            layoutResId = getIntent().getIntExtra("COMMON_ACTIVITY_LAYOUT_ID", 0);
        }

        if (titleResId <= 0) {
            titleResId = getIntent().getIntExtra("COMMON_ACTIVITY_TITLE_ID", 0);
        }

        if (layoutFragmentContainerId <= 0) {
            layoutFragmentContainerId = getIntent().getIntExtra("COMMON_ACTIVITY_CONTAINER_ID", 0);
        }

        // Read on every creation, so a product id or URL can only come from the intent.
        productId = getIntent().getStringExtra("COMMON_ACTIVITY_PRODUCT_ID");
        url = getIntent().getStringExtra("COMMON_ACTIVITY_URL");

        setContentView(layoutResId);

        try {
            // getString throws for an id with no resource, such as 0, and the activity's default
            // title then stays in place.
            setTitle(getString(titleResId));
        }
        catch (Exception ex) {
            logger.warn("no title resource id was given.");
        }

        // resetTitle copies the activity title into the custom bar, so it must run after
        // initActionBar has installed that bar.
        if (!hideTitleBar) {
            initActionBar();
            resetTitle();
        }

        // A product id replaces any fragment given to the constructor with a product detail
        // fragment.
        if (productId != null) {
            HomeItemTO itemTO = new HomeItemTO();
            itemTO.setId(productId);
            fragment = new HomeItemFragment();
            ((HomeItemFragment) fragment).setHomeItemDetails(itemTO);
            ((HomeItemFragment) fragment).setService(new HomeService(this));
        }
        else if (fragment == null && !isAcitivityContext) {
            // With no title id, the web fragment gets an empty title.
            String title = titleResId > 0 ? getString(titleResId) : "";
            fragment = WebViewFragment.newInstance(url, title, isAcitivityContext, false);
        }

        // All intent extras become the fragment's arguments, so it sees the same keys the activity
        // read.
        if (fragment != null && this.getIntent() != null && this.getIntent().getExtras() != null)
            fragment.setArguments(this.getIntent().getExtras());

        if (fragment instanceof WebViewFragment)
            ((WebViewFragment) fragment).setShowBackButtonWhenLoad(showBackButtonWhenLoad);

        // 将创建的fragment加入Activity中
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already put the saved fragment back in the
        // container. Reusing it and returning avoids adding a second copy, and the fragment built
        // above is dropped.
        Fragment restored = savedInstanceState != null && !isAcitivityContext ? fm.findFragmentById(layoutFragmentContainerId) : null;
        if (restored != null) {
            fragment = restored;
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Outside activity context the fragment is added on top of whatever the container holds.
        // In activity context it replaces the container's content, and only when a fragment
        // exists.
        if(!isAcitivityContext)
            ft.add(layoutFragmentContainerId, fragment);
        else {
            if(fragment!=null) {
                if(fragment instanceof SwipeWebFragment)
                    ((SwipeWebFragment)fragment).setShowBackButtonWhenLoad(isAcitivityContext);
               ft.replace(layoutFragmentContainerId, fragment);
            }
        }
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only at creation.
        SystemBarUtil.setTintColor(this,getResources().getColor(R.color.black));

    }

    public void initActionBar() {
        // Returns early when the theme provides no support action bar.
        actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        // The custom title layout is inflated only when none is set yet, so repeated calls reuse
        // it and only re-wire its buttons.
        View customNav = getSupportActionBar().getCustomView();

        // Replace custom action bar layout
        if (customNav == null) {

            if(Build.VERSION.SDK_INT >= 21)
                actionBar.setElevation(0);

            // Set display options
            int flags = ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME;
            actionBar.setDisplayOptions(flags);

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            actionBar.setCustomView(R.layout.view_app_titlebar);
            // Zeroing the toolbar's padding and content insets lets the custom layout span its
            // full width.
            Toolbar parent=(Toolbar)actionBar.getCustomView().getParent();
            parent.setPadding(0,0,0,0);
            parent.setContentInsetsAbsolute(0,0);
            customNav  = getSupportActionBar().getCustomView();
        }

        // Show back button
        customNav.findViewById(R.id.action_bar_back).setVisibility(View.VISIBLE);
        // The back button goes through onBackPressed, so it gets the same web handling as the
        // hardware key.
        customNav.findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        // The scan-code button in the shared title layout is hidden here, and nothing in this
        // class shows it again.
        customNav.findViewById(R.id.action_bar_scan_code).setVisibility(View.GONE);

        // Set logo to NULL
        actionBar.setLogo(null);

        // Hide the home view (android.R.id.home) and its parent
        final View actionBarCompat = findViewById(16908332);
        if (actionBarCompat != null) {
            View rootView = (View) actionBarCompat.getParent();
            if(rootView!=null){
                rootView.setVisibility(View.GONE);
            }
            actionBarCompat.setVisibility(View.GONE);
        }

        actionBar.setDisplayShowTitleEnabled(false);
    }

    protected void resetTitle() {

        // Does nothing when the title bar was never set up.
        if (actionBar == null) {
            return;
        }

        View customNav = getSupportActionBar().getCustomView();

        if (customNav != null) {
            logger.debug("Activity title is settting to : " + getTitle());
            // The title view may be absent from the custom layout, so it is looked up and checked
            // before use.
            View tv = customNav.findViewById(R.id.action_bar_title);
            if (tv != null) {
                ((TextView) tv).setText(getTitle());
            }
        }
    }

    protected void hideMenu(){
        if (actionBar == null) {
            return;
        }

        View customNav = getSupportActionBar().getCustomView();

        if (customNav != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the rest of the bar does not
            // shift.
            customNav.findViewById(R.id.action_bar_sharing_to).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // A WebViewFragment takes over the back press entirely. The activity reaches super only
        // when it holds another kind of fragment, or none.
        if(fragment instanceof WebViewFragment && fragment!=null){
            ((WebViewFragment)fragment).onBackPressed();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here by calling onBackPressed directly, and super.onKeyDown is
        // not reached for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            onBackPressed();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void resetTitle(String newTitle) {
        // The activity title is set first because resetTitle reads it back with getTitle.
        setTitle(newTitle);
        resetTitle();
    }

    private void setProgressMsg(int resIdMsg) {
        // Does nothing if the current layout has no message view.
        TextView tv = (TextView) findViewById(R.id.fg_base_loading_msg);
        if (tv != null) {
            tv.setText(getString(resIdMsg));
        }
    }
    protected void updateProgressBar(boolean show) {
        View loading = (View) findViewById(R.id.fg_base_loading);
        ImageView animateImg= (ImageView) findViewById(R.id.animate_img);
        // The animation is taken from animate_img on the first call and cached, so the layout must
        // contain that view, holding an AnimationDrawable, before this runs.
        if(progress==null) {
            progress = (AnimationDrawable) animateImg.getDrawable();
        }
        if(show){
            progress.start();
        }else{
            progress.stop();
        }
        // The overlay view may be missing; in that case only the animation is started or stopped.
        if (loading != null) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void updateProgressBar(boolean able, int resIdMsg) {
        // The message is set before the overlay is shown, so the new text is in place when it
        // becomes visible.
        setProgressMsg(resIdMsg);
        updateProgressBar(able);
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    /**
     * Only replaces the reference used by onBackPressed and getFragment; the fragment shown in the
     * container does not change.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
