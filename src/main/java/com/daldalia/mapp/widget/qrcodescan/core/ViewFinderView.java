package com.daldalia.mapp.widget.qrcodescan.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描框：控件中间的方框，四周变暗，四角高亮，并有移动的扫描线。
 */
public class ViewFinderView extends View {

    private static final long ANIMATION_DELAY = 80L;

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint laserPaint = new Paint();
    private Rect framingRect;
    /**
     * A value of −1 means not started; the first draw moves the line to the frame top.
     */
    private int laserY = -1;

    public ViewFinderView(Context context) {
        super(context);
        init();
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maskPaint.setColor(Color.parseColor("#60000000"));
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        laserPaint.setColor(Color.GREEN);
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is a centred square 5/8 of the shorter side. Example: 1080×1920 gives side
        // 675, left 202, top 622.
        int side = Math.min(w, h) * 5 / 8;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        framingRect = new Rect(left, top, left + side, top + side);
        // The scan line restarts at the top after a resize.
        laserY = -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (framingRect == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect f = framingRect;
        // Four rectangles darken everything outside the frame. The right and bottom ones start one
        // pixel past the frame so its edge row is not covered.
        canvas.drawRect(0, 0, width, f.top, maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom + 1, maskPaint);
        canvas.drawRect(f.right + 1, f.top, width, f.bottom + 1, maskPaint);
        canvas.drawRect(0, f.bottom + 1, width, height, maskPaint);

        // Each corner mark is one eighth of the frame side.
        int corner = f.width() / 8;
        canvas.drawLine(f.left, f.top, f.left + corner, f.top, borderPaint);
        canvas.drawLine(f.left, f.top, f.left, f.top + corner, borderPaint);
        canvas.drawLine(f.right, f.top, f.right - corner, f.top, borderPaint);
        canvas.drawLine(f.right, f.top, f.right, f.top + corner, borderPaint);
        canvas.drawLine(f.left, f.bottom, f.left + corner, f.bottom, borderPaint);
        canvas.drawLine(f.left, f.bottom, f.left, f.bottom - corner, borderPaint);
        canvas.drawLine(f.right, f.bottom, f.right - corner, f.bottom, borderPaint);
        canvas.drawLine(f.right, f.bottom, f.right, f.bottom - corner, borderPaint);

        // The line moves 8 px per frame and wraps to the top once past bottom − 4, or when it is
        // outside the frame.
        laserY = laserY < f.top || laserY > f.bottom - 4 ? f.top : laserY + 8;
        canvas.drawRect(f.left + 4, laserY, f.right - 4, laserY + 3, laserPaint);
        // Only the frame area is redrawn, every 80 ms, so the line keeps moving while the view is
        // drawn.
        postInvalidateDelayed(ANIMATION_DELAY, f.left, f.top, f.right, f.bottom);
    }
}
