package com.daldalia.mapp.utils;

import android.graphics.Point;
import android.view.View;

/**
 * 测量未绘制的 View
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static Point measure(View view) {
        // An UNSPECIFIED spec of size 0 lets the view report its natural size with no parent
        // limit.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
