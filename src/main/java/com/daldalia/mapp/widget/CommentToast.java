/*
 * Shows a short, centered toast whose custom view pairs an icon with a message; toastSuccess and
 * toastFail only pick the icon and pass the message on to toastMessage.
 */
package com.daldalia.mapp.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.utils.StringUtils;

/**
 * Toast 弹出提示
 *
 */
public class CommentToast {

    /**
     * 显示消息
     */
    public static void toastMessage(int img, String message) {

        // A negative drawable id, or a message StringUtils treats as blank, shows nothing at all,
        // so callers need no checks of their own.
        if (img < 0 || StringUtils.isBlank(message)) {
            return;
        }

        // The application context is used both to inflate the view and to build the toast, so this
        // can be called without an activity at hand.
        LayoutInflater inflater = (LayoutInflater) AppApplication.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_comment_success, null);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.icon);
        TextView tvText = (TextView) view.findViewById(R.id.text);

        ivIcon.setImageResource(img);
        tvText.setText(message);

        Toast toast = new Toast(AppApplication.getApp());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);

        toast.show();
    }

    public static void toastSuccess(String message) {

        toastMessage(R.drawable.icon_comment_success, message);

    }

    public static void toastFail(String message) {

        toastMessage(R.drawable.icon_comment_fail, message);

    }
}
