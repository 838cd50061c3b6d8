package com.daldalia.mapp.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标控件右上角的小圆角数字；数字小于等于 0 时隐藏。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Top-right FrameLayout params take effect only once the badge sits in a FrameLayout, such
        // as the wrapper built by setTargetView.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        }
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
        // Default look is a red rounded rectangle with a 9 dip corner radius.
        setBackground(9, Color.parseColor("#d3321b"));
    }

    public void setBackground(int dipRadius, int badgeColor) {
        int radius = dip2Px(dipRadius);
        // RoundRectShape takes an x and a y radius for each of the four corners, hence eight
        // values.
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable bgDrawable = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
        bgDrawable.getPaint().setColor(badgeColor);
        setBackground(bgDrawable);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // Zero and negative counts still set the text but hide the badge. GONE means it takes no
        // space.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the target into a FrameLayout at its place in its parent and adds this badge above it.
     */
    public void setTargetView(View target) {
        // A view can have only one parent, so leave any earlier target before being added again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        // A FrameLayout parent already stacks its children, so no wrapper is needed.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        // The wrapper takes the target's old params and index so the layout around it is
        // unchanged. The target then fills the wrapper.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(params);
        target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, params);
        container.addView(target);
        // Added after the target so the badge draws on top.
        container.addView(this);
    }

    private int dip2Px(float dip) {
        // Rounds to the nearest pixel. For example, 9 dip at density 2.75 is 24.75, plus 0.5 gives
        // 25.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
