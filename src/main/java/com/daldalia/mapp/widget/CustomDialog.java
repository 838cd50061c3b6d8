/*
 * Builds a confirm dialog from a layout with a message text and cancel and confirm buttons, shown
 * centered through MyDialog at 70% of the screen width. The constructor wires the optional click
 * and dismiss listeners. The setters can then change the texts or replace listeners before or
 * after show.
 */
package com.daldalia.mapp.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.StringUtils;

/**
 * @Desc 弹窗
 */
public class CustomDialog {

    private Activity activity;
    private View viewDialog;
    private MyDialog myDialog;
    private TextView mtvInfo;
    private TextView mTvCancel;
    private TextView mTvSure;

    /**
     * Unlike the text setters, these use the views without a null check, so call them only on an
     * instance built with a non-null activity; a null listener keeps the current one.
     */
    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null) {
            mTvCancel.setOnClickListener(listener);
        }
    }

    public void setSureListener(View.OnClickListener listener) {
        if (listener != null) {
            mTvSure.setOnClickListener(listener);
        }
    }

    public void setSureText(String text) {
        if (mTvSure != null) {
            mTvSure.setText(text);
        }
    }

    public CustomDialog(Activity activity , View.OnClickListener cancelListener , View.OnClickListener sureListener , DialogInterface.OnDismissListener onDismissListener) {
        this.activity = activity;
        // With a null activity, construction stops here and every view field stays null; show,
        // dismiss and the text setters then do nothing.
        if (activity == null) {
            return;
        }
        myDialog = new MyDialog(activity);
        viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_finish_comment, null);
        LinearLayout root = (LinearLayout) viewDialog.findViewById(R.id.root);
        // The root is fixed at 70% of the screen width, e.g. 756 px on a 1080 px screen, and its
        // height wraps the content.
        root.setLayoutParams(new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth(activity) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));
        mtvInfo = (TextView) viewDialog.findViewById(R.id.tv_info);
        mTvCancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
        mTvSure = (TextView) viewDialog.findViewById(R.id.tv_sure);

        if (cancelListener != null) {
            mTvCancel.setOnClickListener(cancelListener);
        }

        if (sureListener != null) {
            mTvSure.setOnClickListener(sureListener);
        }

        if (onDismissListener != null) {
            myDialog.getDialog().setOnDismissListener(onDismissListener);
        }
    }

    public void setCancelText(String text) {
        if (mTvCancel != null) {
            mTvCancel.setText(text);
        }
    }

    /**
     * Blank text is ignored, so the message from the layout or from an earlier call stays in
     * place.
     */
    public void setText(String text) {
        if (mtvInfo != null) {
            if (StringUtils.isNotBlank(text)) {
                mtvInfo.setText(text);
            }
        }
    }

    public void show() {
        if (myDialog != null) {
            myDialog.showCenter(viewDialog);
        }
    }

    public void dismiss() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

}
