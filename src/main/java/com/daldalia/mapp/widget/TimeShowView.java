/*
 * Renders a duration as three outlined, zero-padded boxes separated by colons, in the form HH : MM
 * : SS. setTime splits a count of seconds into the hour, minute and seconds fields and requests a
 * redraw. onDraw measures each number with a bold paint and lays the boxes out left to right.
 * onMeasure reports a fixed content size built from the same text metrics by getViewWidth and
 * getViewHeight, ignoring the parent's constraints. setTextSize and setTextColor only store their
 * values, so they take effect on the next measure or draw pass.
 */
package com.daldalia.mapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daldalia.mapp.utils.CommonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 显示时间
 * 显示  按钮  +  改钮数字  +  改钮符号
 * <p>
 * 如：  00  :  35  :  50
 */

public class TimeShowView extends View {
    private final static Logger logger = LoggerFactory.getLogger(TimeShowView.class);
    /**
     * The hour, minute and seconds fields are written by setTime and read by onDraw and by the
     * size methods. Hours are not capped, so 100 hours is shown as "100".
     */
    private long hour = 0;
    private long minute = 0;
    private long seconds = 0;
    /**
     * Treated as dp: it is converted through dipTopx in both onDraw and the size methods.
     */
    private int textSize = 14;
    /**
     * Holds a color resource id, not a color value. Any value of zero or below falls back to
     * #222222.
     */
    private int resTextColor = 0;


    public TimeShowView(Context context) {
        super(context);
    }

    public TimeShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The input is in seconds. A negative value redraws but keeps the previous hour, minute and
     * seconds. For example, 3725 becomes hour 1 (3725 / 3600), minute 2 (125 / 60) and seconds 5.
     * Inputs of 3599 or less simply zero out the higher fields.
     */
    public void setTime(long times) {
        if (times < 0) {
            postInvalidate();
            return;
        }
        try {
            if (times >= 3600) {
                this.hour = times / 3600;
                this.minute = (times % 3600) / 60;
                this.seconds = (times % 3600) % 60;
            } else if (times >= 60) {
                this.hour = 0;
                this.minute = times / 60;
                this.seconds = times % 60;
            } else {
                this.hour = 0;
                this.minute = 0;
                this.seconds = times;
            }
        } catch (Exception e) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        } finally {
            // postInvalidate can be called from a non-UI thread. It only redraws and does not
            // remeasure, so the width reported by onMeasure is not recomputed when the digit count
            // changes.
            postInvalidate();
        }


    }

    public void setTextSize(int sp) {
        this.textSize = sp;
    }

    public void setTextColor(int res) {
        this.resTextColor = res;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the left padding shifts the drawing. The vertical position comes from the view's
        // height rather than from the top padding.
        float left = getPaddingLeft();


        Paint rectPainter = new Paint();
        rectPainter.setStyle(Paint.Style.STROKE);// 设置空心
        rectPainter.setStrokeWidth(2);// 边框粗细
        rectPainter.setColor(Color.parseColor("#aaaaaa"));
        rectPainter.setAntiAlias(true);// 去掉锯齿

        Paint textPainter = new Paint();
        if (resTextColor > 0) {
            textPainter.setColor(getResources().getColor(resTextColor));
        } else {
            textPainter.setColor(Color.parseColor("#222222"));
        }
        textPainter.setAntiAlias(true);// 去掉锯齿
        textPainter.setFakeBoldText(true);//字体加粗
        textPainter.setTextSize(dipTopx(getContext(), textSize));

        Paint.FontMetrics fm = textPainter.getFontMetrics();//框高度
        // Drawing uses 3dp of box padding, while getViewWidth and getViewHeight use 4dp. The
        // measured size is therefore larger than the drawn content.
        int padding = dipTopx(getContext(), 3);//框扩长度


        String hourStr = (hour >= 10 ? (hour + "") : ("0" + hour));
        float h1 = textPainter.measureText(hourStr);//小时数占的view的宽度
        float realHeight1 = (getHeight() - h1 - padding * 4) / 2;

        float a1, b1, c1, d1, baseline1, basewidth1;

        //默认宽度比高度小时，设置为一个正方形
        basewidth1 = (h1 < (fm.descent - fm.ascent) ? (fm.descent - fm.ascent) : h1) + padding * 2;

        // 三个框共用的上边界
        float boxTop = realHeight1 + padding;

        a1 = left + padding;
        b1 = boxTop;

        c1 = a1 + basewidth1;
        d1 = b1 + (fm.descent - fm.ascent) + padding * 2;
        // When the computed top is negative, the view is too short for the layout, so the box is
        // pinned 2px from the top and keeps its full height.
        if (boxTop < 0) {
            d1 = (fm.descent - fm.ascent) + padding * 2 + 2;
            b1 = 2;
        }
        // Centres the font's full top-to-bottom extent inside the box. Because fm.top is negative,
        // subtracting it moves the baseline down by the ascent.
        baseline1 = b1 + (d1 - b1 - (fm.bottom - fm.top)) / 2 - fm.top;
        canvas.drawRect(new RectF(a1, b1, c1, d1), rectPainter);
        // The text x position is inset by the padding, plus half the extra width when the line
        // height is larger than the text width, which centres narrow numbers in their square
        // boxes.
        canvas.drawText(hourStr, a1 + padding + ((fm.descent - fm.ascent) > h1 ?
                ((fm.descent - fm.ascent - h1) / 2) : 0), baseline1, textPainter);

        float a2, b2, c2, d2, baseline2, basewidth2, h2;
        a2 = c1 + padding;
        // The colon starts one padding to the right of the hour box and shares its baseline. Its
        // width h2 is reused for the second colon.
        canvas.drawText(":", a2, baseline1, textPainter);
        h2 = textPainter.measureText(":");
        a2 = a2 + h2 + padding;
        String minuteStr = (minute >= 10 ? (minute + "") : ("0" + minute));
        float h3 = textPainter.measureText(minuteStr);//分钟数占的view的宽度
        //默认宽度比高度小时，设置为一个正方形
        basewidth2 = (h3 < (fm.descent - fm.ascent) ? (fm.descent - fm.ascent) : h3) + padding * 2;
        c2 = a2 + basewidth2;
        b2 = boxTop;
        d2 = b2 + (fm.descent - fm.ascent) + padding * 2;
        if (boxTop < 0) {
            d2 = (fm.descent - fm.ascent) + padding * 2 + 2;
            b2 = 2;
        }
        baseline2 = b2 + (d2 - b2 - (fm.bottom - fm.top)) / 2 - fm.top;
        canvas.drawRect(new RectF(a2, b2, c2, d2), rectPainter);
        canvas.drawText(minuteStr, a2 + padding + ((fm.descent - fm.ascent) > h3 ?
                ((fm.descent - fm.ascent - h3) / 2) : 0), baseline2, textPainter);

        float a3, b3, c3, d3, baseline3, basewidth3;
        a3 = c2 + padding;
        canvas.drawText(":", a3, baseline2, textPainter);
        a3 = a3 + h2 + padding;
        String secondStr = (seconds >= 10 ? (seconds + "") : ("0" + seconds));
        float h5 = textPainter.measureText(secondStr);//秒数占的view的宽度
        //默认宽度比高度小时，设置为一个正方形
        basewidth3 = (h5 < (fm.descent - fm.ascent) ? (fm.descent - fm.ascent) : h5) + padding * 2;
        c3 = a3 + basewidth3;
        b3 = boxTop;
        d3 = b3 + (fm.descent - fm.ascent) + padding * 2;
        if (boxTop < 0) {
            d3 = (fm.descent - fm.ascent) + padding * 2 + 2;
            b3 = 2;
        }
        // Uses the same baseline formula as the first two boxes, with the terms in a different
        // order.
        baseline3 = (d3 - b3 - (fm.bottom - fm.top)) / 2 + b3 - fm.top;
        canvas.drawRect(new RectF(a3, b3, c3, d3), rectPainter);
        canvas.drawText(secondStr, a3 + padding + ((fm.descent - fm.ascent) > h5 ?
                ((fm.descent - fm.ascent - h5) / 2) : 0), baseline3, textPainter);
    }


    /**
     * 获得view的高度
     *
     * @return
     */
    private int getViewHeight() {
        int height = 0;
        try {
            Paint rectPainter = new Paint();
            rectPainter.setStyle(Paint.Style.STROKE);// 设置空心
            rectPainter.setStrokeWidth(2);// 边框粗细
            rectPainter.setColor(Color.parseColor("#aaaaaa"));
            rectPainter.setAntiAlias(true);// 去掉锯齿

            Paint textPainter = new Paint();
            if (resTextColor > 0) {
                textPainter.setColor(getResources().getColor(resTextColor));
            } else {
                textPainter.setColor(Color.parseColor("#222222"));
            }
            textPainter.setAntiAlias(true);// 去掉锯齿
            textPainter.setFakeBoldText(true);//字体加粗
            textPainter.setTextSize(dipTopx(getContext(), textSize));

            Paint.FontMetrics fm = textPainter.getFontMetrics();//框高度
            int padding = dipTopx(getContext(), 4);//框扩长度

            textPainter.measureText(hour >= 10 ? (hour + "") : ("0" + hour));
            // Height is padding + line height + 2 × padding + padding, which equals the line
            // height plus 4 × 4dp. If any step throws, it stays 0 and only the view's padding is
            // added.
            height = (int) (0 + padding + (fm.descent - fm.ascent) + padding * 2 + padding);
        } catch (Exception e) {
        }
        height += getPaddingTop() + getPaddingBottom();
        return height;
    }

    /**
     * 获得view的宽度
     *
     * @return
     */
    private int getViewWidth() {
        int width = 0;
        try {
            Paint rectPainter = new Paint();
            rectPainter.setStyle(Paint.Style.STROKE);// 设置空心
            rectPainter.setStrokeWidth(2);// 边框粗细
            rectPainter.setColor(Color.parseColor("#aaaaaa"));
            rectPainter.setAntiAlias(true);// 去掉锯齿

            Paint textPainter = new Paint();
            if (resTextColor > 0) {
                textPainter.setColor(getResources().getColor(resTextColor));
            } else {
                textPainter.setColor(Color.parseColor("#222222"));
            }
            textPainter.setAntiAlias(true);// 去掉锯齿
            textPainter.setFakeBoldText(true);//字体加粗
            textPainter.setTextSize(dipTopx(getContext(), textSize));

            Paint.FontMetrics fm = textPainter.getFontMetrics();//框高度
            int padding = dipTopx(getContext(), 4);//框扩长度

            float h1 = textPainter.measureText(hour >= 10 ? (hour + "") : ("0" + hour));
            float textHeight1 = fm.descent - fm.ascent;
            // Each box adds padding + max(text width, line height) + 2 × padding, and each colon
            // adds padding + colon width + padding. The sum depends on the current digits, so it
            // matches only the values present when measure last ran.
            float total = 0 + padding + (h1 < textHeight1 ? textHeight1 : h1) + padding * 2;
            float h2 = textPainter.measureText(":");
            total = total + padding + h2 + padding;
            float h3 = textPainter.measureText(minute >= 10 ? (minute + "") : ("0" + minute));
            float textHeight2 = fm.descent - fm.ascent;
            total = total + (h3 < textHeight2 ? textHeight2 : h3) + padding * 2 + padding + h2 + padding;
            float h5 = textPainter.measureText(seconds >= 10 ? (seconds + "") : ("0" + seconds));
            float textHeight3 = fm.descent - fm.ascent;
            width = (int) (total + (h5 < textHeight3 ? textHeight3 : h5) + padding * 2 + padding);
        } catch (Exception e) {
        }
        width += getPaddingLeft() + getPaddingRight();
        return width;
    }


    /**
     * Rounds dp to px to the nearest pixel. For example, 14dp at density 3 gives 42 + 0.5 = 42.5,
     * which truncates to 42.
     */
    public static int dipTopx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The super call is needed only to satisfy the measure contract. The result is then
        // replaced by the content size, so match_parent or exact sizes from the parent are
        // ignored.
        setMeasuredDimension(this.getViewWidth(), this.getViewHeight());
    }
}
