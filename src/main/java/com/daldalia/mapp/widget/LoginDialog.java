package com.daldalia.mapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.LoginActivity;

/**
 * 未登录提示：提示用户先登录；右边的按钮打开登录界面。
 */
public class LoginDialog {

    public static void showNotLoginDialog(final Context context) {
        // With a null context or a finishing Activity, nothing is shown.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        TextView leftBtn = (TextView) dialog.findViewById(R.id.dlg_left_btn);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.dlg_right_btn);
        TextView contentTextView = (TextView) dialog.findViewById(R.id.dlg_content);
        contentTextView.setText(context.getString(R.string.msg_common_signin_before_action));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the login screen opens.
                dialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                // A non-Activity context cannot start an Activity without NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        dialog.show();
    }
}
