// Stand-in for GoodView (com.wx.goodview): a popup text (e.g. "+1") shown over a view, closed after a moment.
package com.wx.goodview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GoodView extends PopupWindow {
    private final TextView mText;

    public GoodView(Context context) {
        super(context);
        mText = new TextView(context);
        setContentView(mText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
    }

    public void setTextInfo(String text, int textColor, int textSize) {
        mText.setText(text);
        mText.setTextColor(textColor);
        mText.setTextSize(textSize);
    }

    public void show(View v) {
        if (isShowing()) dismiss();
        // Shown still for 800 ms; the library floats the text up while fading it.
        showAsDropDown(v, 0, -v.getHeight() * 2);
        mText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) dismiss();
            }
        }, 800);
    }
}
