package com.daldalia.mapp.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉关闭：把内容下拉超过其高度的三分之一时滑出并通知 OnFinishListener；拉得不够则弹回。
 */
public class TopToBottomFinishLayout extends FrameLayout {

    public interface OnFinishListener {
        void onFinish();
    }

    private final int touchSlop;
    private OnFinishListener onFinishListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public TopToBottomFinishLayout(Context context) {
        this(context, null);
    }

    public TopToBottomFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because this view moves itself with
                // setTranslationY, and view-local Y would shift with it.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Only a downward drag past the slop that is more vertical than horizontal is
                // taken. Upward and sideways drags stay with the children.
                if (dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking DOWN makes sure MOVE events still arrive when no child consumed the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // The check is repeated here for gestures that reached this view without being
                // intercepted.
                if (!dragging && dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)) {
                    dragging = true;
                }
                if (dragging) {
                    // The offset is clamped at 0 so the content cannot be pulled above its place.
                    setTranslationY(Math.max(0, ev.getRawY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content leaves only when pulled past a third of its height, for example 400
                // px for a 1200 px layout.
                if (dragging && getTranslationY() > getHeight() / 3f) {
                    animate().translationY(getHeight()).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // animate() returns the same animator for this view, so the listener
                            // is removed before it can fire on a later animation.
                            animate().setListener(null);
                            if (onFinishListener != null) {
                                onFinishListener.onFinish();
                            }
                        }
                    }).start();
                } else {
                    animate().translationY(0).setDuration(200).setListener(null).start();
                }
                // The drag state is cleared on UP and CANCEL whether the content slid out or
                // snapped back.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
