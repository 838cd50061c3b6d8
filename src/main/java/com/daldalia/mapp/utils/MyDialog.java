package com.daldalia.mapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用弹窗：传入内容 View，居中或从底部弹出
 */
public class MyDialog {

    private final Dialog dialog;

    public MyDialog(Context context) {
        this(context, false);
    }

    /**
     * @param cancelOutside 点击外部是否关闭
     */
    public MyDialog(Context context, boolean cancelOutside) {
        dialog = new Dialog(context);
        // Window features must be requested before content is set, hence this is done in the
        // constructor.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOutside);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 窗口背景透明
     */
    public void clearBackground() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showCenter(View view) {
        show(view, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showBottom(View view) {
        show(view, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void show(View view, int gravity, int width) {
        // A view that already has a parent is not set again, because adding it would throw. This
        // lets a second show on the same dialog reuse its content.
        if (view.getParent() == null) {
            dialog.setContentView(view);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom dialogs span the full width; centered ones wrap their content.
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    public void dismiss() {
        // Dismissing only when showing makes repeated calls harmless.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
