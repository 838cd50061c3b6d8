/*
 * Custom view that paints its background white and then draws a filled yellow half-oval at its
 * top-left corner. The view draws nothing else and has no state.
 */
package com.daldalia.mapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daldalia.mapp.utils.ScreenUtils;
import com.xinlan.imageeditlibrary.editimage.utils.DensityUtil;

public class SemicircleView extends View {
    public SemicircleView(Context context) {
        super(context);
    }

    public SemicircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SemicircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        Paint p = new Paint();
        p.setAntiAlias(true);//抗锯齿
        p.setColor(Color.parseColor("#FDC041"));
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(3);
        // The oval bounds are the screen width minus 20dp wide and 120dp tall, not the view's own
        // size. A 0 to 180 degree sweep runs clockwise from the 3 o'clock position, so with
        // useCenter the lower half is filled, from y = 60dp down to y = 120dp.
        canvas.drawArc(new RectF(0,0,ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(),20),DensityUtil.dip2px(getContext(),120)),0,180,true,p);

    }
}
