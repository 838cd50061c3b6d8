/*
 * Image view that measures normally, then forces its height to equal its measured width, so its
 * size always follows its width.
 */
package com.daldalia.mapp.common.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends android.support.v7.widget.AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height from the parent's spec is discarded: a 300-wide measurement becomes 300 by
        // 300, even if the spec allowed 500 in height.
        setMeasuredDimension(width, width); // Snap to width
    }
}
