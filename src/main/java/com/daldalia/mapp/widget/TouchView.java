/*
 * LinearLayout that the user can drag around the screen, with taps that involve no drag reported
 * as clicks. onMeasure caches the view's size and the allowed drag area. That area is the screen
 * height minus the status bar, the theme's action bar and the height passed to setMoveHeight.
 * onTouchEvent moves the view with layout() and records the last bounds, which setPosition can
 * apply again later. setMoveHeight has to be called before a measure pass for it to shrink the
 * drag area.
 */
package com.daldalia.mapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class TouchView extends LinearLayout {
    private float downX;
    private float downY;
    /**
     * The width and height fields hold the measured size, so a dragged view always keeps this
     * width and height.
     */
    private int width;
    private int height;
    private boolean isDrag = false;
    /**
     * The screen width and height fields bound the drag. screenHeight is already reduced by the
     * status bar, action bar and viewHeight.
     */
    private int screenWidth;
    private int screenHeight;
    private View.OnClickListener listener;
    private Context context;
    private int actionBarHeight;
    /**
     * The last-bounds fields hold the bounds from the most recent drag step, which setPosition
     * reapplies.
     */
    private int lastLeft, lastTop, lastRight, lastBottom;
    private boolean first;
    private int viewHeight;


    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        // The status bar height is subtracted so that the bottom limit excludes it.
        screenHeight = metric.heightPixels - getStatusBarHeight(); // 去掉状态栏高度
        Log.e("tang", "屏幕高度 " + screenHeight);

        // Reads actionBarSize from the current theme. It is 0 if the theme does not define one.
        TypedArray actionbarSizeTypedArray = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();

        // Recomputed from fresh display metrics on every measure, so repeated measure passes do
        // not keep shrinking the area.
        screenHeight = screenHeight - viewHeight - actionBarHeight;
        Log.e("tang", "ActionBar高度 " + actionBarHeight);

    }

    public void setMoveHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    private int dp2px(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = getResources().getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Becomes true after the first drag step. Until then setPosition does nothing.
     */
    private boolean flag;

    /**
     * The parent's own layout pass places the view back at its layout position. Calling this
     * afterwards restores the spot where it was last dragged.
     */
    public void setPosition() {
        if (flag) {
            layout(lastLeft, lastTop, lastRight, lastBottom);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of super is ignored. Returning true while enabled keeps MOVE and UP events
        // coming for this gesture.
        super.onTouchEvent(event);
        if (isEnabled()) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    // The coordinates are relative to the view. Because the view moves with each
                    // step, dx and dy measure how far the finger has moved from the original touch
                    // point inside the view.
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e("kid", "ACTION_MOVE");
                    float moveX = event.getX();
                    float moveY = event.getY();
                    float dx = moveX - downX;
                    float dy = moveY - downY;
                    // A move of more than 10px on either axis counts as a drag, and isDrag then
                    // stays true until the next DOWN. For example, left = 20 with dx = -30 gives l
                    // = -10, which is clamped to 0, and r becomes the width.
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        Log.e("kid", "Drag");
                        isDrag = true;
                        int l = (int) (getLeft() + dx);
                        int r = l + width;
                        int t = (int) (getTop() + dy);
                        int b = t + height;
                        if (l < 0) {
                            l = 0;
                            r = l + width;
                        } else if (r > screenWidth) {
                            r = screenWidth;
                            l = r - width;
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + height;
                        } else if (b > screenHeight) {
                            b = screenHeight;
                            t = b - height;
                        }

                        lastLeft = l;
                        lastTop = t;
                        lastRight = r;
                        lastBottom = b;
                        flag = true;

                        layout(l, t, r, b);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A click is delivered only on UP, and only if no move passed the 10px
                    // threshold.
                    if (!isDrag && null != listener) {
                        listener.onClick(this);
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
