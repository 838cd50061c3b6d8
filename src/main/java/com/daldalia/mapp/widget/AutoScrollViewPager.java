package com.daldalia.mapp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图：startAutoScroll 之后每隔几秒翻到下一页，最后一页之后回到第一页；手指按住时暂停，
 * 抬起后继续。
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll = false;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps to 0 after the last page. With 3 pages the order is 0, 1, 2, 0.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // The jump back to the first page is not animated, so it does not slide back
                // through every page.
                setCurrentItem(next, next != 0);
            }
            // Reschedules even with no adapter or a single page, so the loop keeps running until
            // stopAutoScroll.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from queuing two loops.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            // The loop pauses while a finger is down. On release or cancel, a full interval passes
            // before the next page.
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending task is cancelled. autoScroll keeps its value, so the loop resumes on
        // startAutoScroll or a later touch release.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
