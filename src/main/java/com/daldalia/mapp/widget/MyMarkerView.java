package com.daldalia.mapp.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 价格走势图的标记：在布局的第一个 TextView 里显示所点位置的时间和价格；第 i 个点的时间是 times[i]。
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private String[] times;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // Takes the first TextView found depth-first in the layout. If there is none,
        // refreshContent shows nothing.
        tvContent = findTextView(this);
    }

    public void setTimes(String[] times) {
        this.times = times;
    }

    /**
     * Searches depth-first. A view that is itself a TextView is returned before its siblings are
     * searched.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (tvContent != null) {
            // The entry's x, truncated to int, is the index into times. For example, x 3.0 reads
            // times[3].
            int index = (int) e.getX();
            // With no times, or an index outside them, only the price is shown.
            String time = times != null && index >= 0 && index < times.length ? times[index] + "\n" : "";
            tvContent.setText(time + e.getY());
        }
        // super runs after the text is set, so the marker is measured with the new text.
        super.refreshContent(e, highlight);
    }
}
