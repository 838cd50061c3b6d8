// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts): keeps its LineData and draws each set as a line through its points; a tap selects the nearest point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private MarkerView mMarker;
    private OnChartValueSelectedListener mListener;
    private boolean mTouchEnabled = true;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Ignored, like the other gesture and grid setters: this chart never drags or zooms, unlike
     * MPAndroidChart.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Only redraws; MPAndroidChart animates over the given durations.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    private boolean isEmpty() {
        return mData == null || mData.getDataSetCount() == 0 || mData.getDataSetByIndex(0).getEntryCount() == 0;
    }

    // bounds of all points: {minX, maxX, minY, maxY}
    private float[] bounds() {
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        return b;
    }

    private float px(float x, float[] b) {
        float pad = getPaddingLeft() + 16;
        return b[1] == b[0] ? getWidth() / 2f : pad + (x - b[0]) / (b[1] - b[0]) * (getWidth() - 2 * pad);
    }

    private float py(float y, float[] b) {
        float pad = getPaddingTop() + 16;
        return b[3] == b[2] ? getHeight() / 2f : getHeight() - pad - (y - b[2]) / (b[3] - b[2]) * (getHeight() - 2 * pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (isEmpty()) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(12 * density);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        // Axes, legend, description and marker are never drawn here, unlike MPAndroidChart.
        float[] b = bounds();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (j > 0) {
                    Entry p = set.getEntryForIndex(j - 1);
                    mPaint.setColor(set.getColor());
                    canvas.drawLine(px(p.getX(), b), py(p.getY(), b), px(e.getX(), b), py(e.getY(), b), mPaint);
                }
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX(), b), py(e.getY(), b), set.getCircleRadius() * density, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || isEmpty()) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float[] b = bounds();
            // Only the first set is searched, by x distance alone; MPAndroidChart also draws the
            // highlight.
            LineDataSet set = mData.getDataSetByIndex(0);
            Entry nearest = set.getEntryForIndex(0);
            for (int j = 1; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (Math.abs(px(e.getX(), b) - event.getX()) < Math.abs(px(nearest.getX(), b) - event.getX())) nearest = e;
            }
            Highlight h = new Highlight(nearest.getX(), nearest.getY(), 0);
            if (mMarker != null) mMarker.refreshContent(nearest, h);
            if (mListener != null) mListener.onValueSelected(nearest, h);
        }
        return true;
    }
}
