package com.daldalia.mapp.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 可拖动的悬浮按钮：放在根布局右下角，拖动后贴到最近的左右边，未拖动视为点击
 */
public class TouchViewUtils {

    /** 最近放置的悬浮按钮：页面滑动时半透明，手指抬起后恢复 */
    private static WeakReference<View> floatingView;
    /**
     * Raw Y of the latest ACTION_DOWN seen by dispatchTouchEvent, used to tell a vertical drag
     * from a tap.
     */
    private static float downRawY;

    private TouchViewUtils() {
    }

    /**
     * Meant to receive the page's touch events. It fades the floating button to 50% once a
     * vertical move passes touch slop and restores it on up or cancel.
     */
    public static void dispatchTouchEvent(MotionEvent ev) {
        // The weak reference lets the button be collected with its page. Events are ignored after
        // that.
        View view = floatingView == null ? null : floatingView.get();
        if (view == null) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawY() - downRawY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    view.setAlpha(0.5f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
            default:
                break;
        }
    }

    /**
     * @param size         悬浮按钮宽高（px）
     * @param bottomMargin 距根布局底部的距离（px）
     */
    public static void touch(Context context, final FrameLayout root, final View view, int size, int bottomMargin,
                             final View.OnClickListener listener) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        lp.bottomMargin = bottomMargin;
        view.setLayoutParams(lp);
        // Only the latest button is tracked, so an earlier one stops fading.
        floatingView = new WeakReference<>(view);
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startY;
            private float lastX;
            private float lastY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = lastX = event.getRawX();
                        startY = lastY = event.getRawY();
                        moved = false;
                        // Consuming ACTION_DOWN is required to receive the MOVE and UP events that
                        // follow.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Once either axis passes touch slop, moved stays true until the next
                        // DOWN, so a drag never also clicks.
                        if (Math.abs(event.getRawX() - startX) > touchSlop || Math.abs(event.getRawY() - startY) > touchSlop) {
                            moved = true;
                        }
                        if (moved) {
                            // Moves by the delta since the previous event and clamps inside root.
                            // With root width 1080 and a 150 px button, x stays within 0..930.
                            float x = v.getX() + event.getRawX() - lastX;
                            float y = v.getY() + event.getRawY() - lastY;
                            v.setX(Math.max(0, Math.min(x, root.getWidth() - v.getWidth())));
                            v.setY(Math.max(0, Math.min(y, root.getHeight() - v.getHeight())));
                        }
                        // The last position updates even below slop, so the first real move
                        // doesn't jump by the slop distance.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (moved) {
                            // Snaps to the side that holds the button's center. A center at 400 in
                            // a 1080 root goes to x 0.
                            float center = v.getX() + v.getWidth() / 2f;
                            v.animate().x(center < root.getWidth() / 2f ? 0 : root.getWidth() - v.getWidth()).setDuration(200).start();
                        } else if (listener != null) {
                            listener.onClick(v);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
