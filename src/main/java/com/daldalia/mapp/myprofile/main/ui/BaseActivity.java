/*
 * Template for activities. In onCreate it requests a window without a title while noTitle is true,
 * sets content from initLayout, and then calls initViews, initEvents and initDatas in that order.
 * onResume tints the system bar black each time the screen returns. Every touch event goes to
 * TouchViewUtils before normal dispatch.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.SuperActivity;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.TouchViewUtils;

/**
 * 功能介绍 : 基础Activity  配备基础控件 配色 方便扩展
 */
public abstract class BaseActivity<T> extends SuperActivity {
    /**
     * Set to this in onCreate before initLayout, so subclasses can use it from initLayout onward.
     */
    protected Activity mContext;
    /**
     * Checked in onCreate, so a subclass must change it before calling super.onCreate for the
     * change to take effect.
     */
    protected boolean noTitle = true;

    protected abstract T initLayout();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initEvents();

    protected abstract void initDatas();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, which is why this comes before
        // setContentView below.
        if (noTitle)
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // An Integer is treated as a layout resource id and inflated without a parent, and a View
        // is used as is. Null or any other type sets no content, yet initViews still runs.
        T t = initLayout();
        if (t != null) {
            if (t instanceof Integer) {
                Integer id = (Integer) t;
                setContentView(LayoutInflater.from(mContext).inflate(id, null));
            } else if (t instanceof View) {
                setContentView((View) t);
            }
        }
        initViews(savedInstanceState);
        initEvents();
        initDatas();
    }
    @Override
    protected void onResume() {
        super.onResume();
        SystemBarUtil.setTintColor(this, getResources().getColor(R.color.black));
    }

    @SuppressWarnings("UnusedDeclaration")
    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Only forwards to startActivity(Intent).
     */
    protected void startActivityForIntent(Intent in) {
        startActivity(in);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before super, so TouchViewUtils sees every event even when a child view consumes
        // it.
        TouchViewUtils.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
