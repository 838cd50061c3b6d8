// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib): wraps an activity's content; a drag from the left edge past a third of the width finishes it.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private Activity mActivity;
    private boolean mEnable = true;
    private int mEdgeSize;
    private float mDownX;
    private boolean mDragging;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = mDownX <= mEdgeSize;
        }
        return mDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    /**
     * The content stays still while dragging, whereas the library slides it with the finger before
     * finishing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable || !mDragging) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mDragging = false;
            if (ev.getX() - mDownX > getWidth() / 3f && mActivity != null) mActivity.finish();
        }
        return true;
    }
}
