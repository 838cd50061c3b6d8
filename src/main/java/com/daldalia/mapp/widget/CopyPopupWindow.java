/*
 * Wraps a focusable popup whose whole content view acts as a copy button. setText stores a string,
 * and showAtLocation places the popup just above a given view. A tap on the popup copies the
 * stored text to the clipboard as plain text, shows a confirmation and dismisses the popup. The
 * click reads the field when it happens, so setText must come before the tap.
 */
package com.daldalia.mapp.widget;

import android.app.ActionBar;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.ToastHelper;

/**
 * 用于菜单复制
 */
public class CopyPopupWindow {

    private ClipboardManager myClipboard;

    private String text;

    private int mScreenHeight;
    private PopupWindow popupWindow;
    private Context context;

    public void setText(String text) {
        this.text = text;
    }

    public CopyPopupWindow(Context context) {
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        popupWindow = new PopupWindow(context);
        View view = View.inflate(context, R.layout.copy_view, null);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(
        ));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // Screen height plus virtual navigation bar height is measured once here and used as the
        // reference for the bottom offset in showAtLocation.
        mScreenHeight = ScreenUtils.getScreenHeight(context);
        mScreenHeight += ScreenUtils.getVirtualBarHeight(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                ToastHelper.showShort("复制成功!");
                dismiss();
            }
        });
    }

    public void showAtLocation(View parent) {
        if (popupWindow != null) {
            int[] parentLocations = new int[2];
            parent.getLocationOnScreen(parentLocations);
            Log.e("tag", "x= " + parentLocations[0] + " | y= " + parentLocations[1]);
            // With BOTTOM gravity the y offset counts up from the bottom. For example, a total
            // height of 2000 and a parent top at 800 give y = 1200, which puts the popup's bottom
            // edge at the parent's top edge.
            int y = mScreenHeight - parentLocations[1];
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, y);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
