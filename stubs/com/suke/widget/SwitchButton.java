// Stand-in for SwitchButton (com.suke.widget): a drawn on/off switch that toggles on click and tells its listener when the state changes.
package com.suke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class SwitchButton extends View implements Checkable {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked == mChecked) return;
        mChecked = checked;
        invalidate();
        if (mListener != null) mListener.onCheckedChanged(this, mChecked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (58 * d), widthMeasureSpec), resolveSize((int) (36 * d), heightMeasureSpec));
    }

    /**
     * This stub draws the final state at once, whereas the library animates the thumb between
     * states.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mChecked ? Color.rgb(81, 215, 100) : Color.rgb(221, 221, 221));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mChecked ? w - r : r, r, r - 2, mPaint);
    }
}
