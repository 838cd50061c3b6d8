// Stand-in for MPAndroidChart (com.github.mikephil.charting.components): common settings of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines = true;
    protected int mLabelCount = 6;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void removeAllLimitLines() {
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }
}
