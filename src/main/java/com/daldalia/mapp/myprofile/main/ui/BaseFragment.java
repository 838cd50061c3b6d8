/*
 * Lazy-loading base fragment. lazyLoad runs only when the view has been built, the fragment's
 * user-visible hint is true and isLoad is still false. stopLoad runs when the fragment becomes
 * hidden after isLoad is true. Both onCreateView and setUserVisibleHint go through the same check,
 * so loading starts on whichever happens last. The base class never sets isLoad, so a subclass
 * must set it in lazyLoad; otherwise every visible check calls lazyLoad again.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能介绍 : 懒加载基础Fragment, 依赖 ViewPager 调用 setUserVisibleHint
 */
public abstract class BaseFragment<T> extends Fragment {
    protected Activity mActivity;
    /**
     * 标志位 视图初始化完成
     */
    protected boolean isInit = false;
    /**
     * 标志位 是否已经加在过数据
     */
    protected boolean isLoad = false;
    private View contentView;

    protected abstract T initLayout();

    protected abstract void initViews(View view);

    protected abstract void initEvents();

    protected abstract void lazyLoad();

    /**
     * No-op by default; subclasses override it to pause work when the page is hidden.
     */
    protected void stopLoad() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured at attach so subclasses have the host activity before onCreateView.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("", getClass().getSimpleName() + " --> onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("", getClass().getSimpleName() + " --> onCreateView");
        View view = null;
        // A layout id is inflated against container with attachToRoot false, since the fragment
        // manager attaches the view. A null or unknown result passes a null view to initViews.
        T t = initLayout();
        if (t != null) {
            if (t instanceof Integer) {
                Integer id = (Integer) t;
                view = inflater.inflate(id, container, false);
            } else if (t instanceof View) {
                view = (View) t;
            }
        }
        initViews(view);
        initEvents();
        // Set before the check so that a fragment already visible when its view is built loads at
        // once.
        isInit = true;
        /**初始化的时候去加载数据 **/
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView; isInit is then false and the check returns,
        // leaving onCreateView to trigger the load.
        isCanLoadData();
    }

    /**
     * Decides between lazyLoad and stopLoad from isInit, the visibility hint and isLoad; it does
     * nothing until the view exists.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (this.getUserVisibleHint()) {
            if (!isLoad) {
                Log.e("", getClass().getSimpleName() + " --> lazyLoad 加载数据!");
                lazyLoad();
            }
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("", getClass().getSimpleName() + " --> onDestroyView");
    }

}
