/*
 * Detects whether the soft keyboard is showing by comparing the window's visible height with the
 * root view's full height, and reports the result through a Callback. The constructor hooks a
 * global layout listener onto the first child of the activity's content frame, so every layout
 * pass runs possiblyResizeChildOfContent, which measures with computeUsableHeight. Nothing is
 * reported until setCallback has supplied a listener. Heights are compared with the last recorded
 * value, so only changes trigger a report.
 */
package com.daldalia.mapp.live;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    /**
     * First child of the content frame; its layout passes drive detection, and its window and root
     * view supply both heights.
     */
    private View mChildOfContent;
    /**
     * Visible height at the last reported change; it starts at 0, so the first layout pass always
     * counts as a change.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;


    /**
     * Attaches a separate new instance to the given activity; the instance is not returned.
     */
    public void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    /**
     * Needs the activity's content view to be set already, because getChildAt(0) returns null on
     * an empty frame and the listener registration would then throw.
     */
    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });

        frameLayoutParams = (FrameLayout.LayoutParams)
                mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Layout passes happen often, so this check limits reports to passes where the visible
        // height actually moved.
        if (usableHeightNow != usableHeightPrevious) {
            // The root view keeps its full height while the keyboard covers part of the window, so
            // it serves as the no-keyboard baseline.
            int usableHeightSansKeyboard = mChildOfContent.getRootView()
                    .getHeight();
            int heightDifference = usableHeightSansKeyboard
                    - usableHeightNow;

            // A difference above a quarter of the root height means the keyboard is shown
            int statusbarHeight = usableHeightSansKeyboard / 4;
            // With a root of 1920 and a visible height of 1000, the difference is 920, which
            // exceeds 480, so the keyboard counts as shown; a visible height of 1850 gives 70 and
            // reports hidden.
            if (heightDifference > statusbarHeight) {

                if (callback != null) {
                    callback.resizeValue(true, heightDifference);
                }
            } else {

                if (callback != null) {
                    callback.resizeValue(false, heightDifference);
                }

            }

            mChildOfContent.requestLayout();
            // Recorded only after the callback and relayout, so the next pass compares against
            // this height.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Stays null until setCallback; the null checks above then skip reporting.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public interface Callback {

        public void resizeValue(boolean ishow, int heightDifference);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // Fills r with the part of the window not covered by system windows such as the keyboard.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

}
