package com.daldalia.mapp.myprofile.main.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the "Choose Crop App" list: each app's icon and name.
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {

    public CropOptionAdapter(Context context, List<CropOption> options) {
        // Resource 0, because getView builds every row itself and never inflates a layout.
        super(context, 0, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are the LinearLayout built below. The cast holds only while this adapter
        // creates all its rows.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 10dp in pixels. At density 2.0 that is 20px padding and an 80px icon.
            int pad = (int) (10 * getContext().getResources().getDisplayMetrics().density);
            int size = pad * 4;
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(getContext());
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(getContext());
            name.setPadding(pad, 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        CropOption item = getItem(position);
        // Child 0 is the icon and child 1 the name, in the order addView put them.
        if (item != null) {
            ((ImageView) row.getChildAt(0)).setImageDrawable(item.icon);
            ((TextView) row.getChildAt(1)).setText(item.title);
        }
        return row;
    }
}
