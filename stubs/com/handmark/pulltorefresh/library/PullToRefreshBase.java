// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a layout around a refreshable view, with refresh mode and listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    protected Mode mMode = Mode.PULL_FROM_START;
    protected OnRefreshListener2<T> mOnRefreshListener2;
    protected boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    /**
     * No pull-down gesture exists in this stub, so onPullDownToRefresh is never called, unlike
     * Android-PullToRefresh.
     */
    protected void pullUpToRefresh() {
        if (mRefreshing || mOnRefreshListener2 == null || (mMode != Mode.PULL_FROM_END && mMode != Mode.BOTH)) return;
        mRefreshing = true;
        mOnRefreshListener2.onPullUpToRefresh(this);
    }
}
