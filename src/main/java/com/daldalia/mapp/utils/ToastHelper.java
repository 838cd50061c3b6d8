package com.daldalia.mapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * 全局 Toast 提示，可在任意线程调用
 */
public class ToastHelper {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static void showShort(CharSequence msg) {
        show(msg, Gravity.NO_GRAVITY);
    }

    /**
     * 失败提示
     */
    public static void toastFail(CharSequence msg) {
        show(msg, Gravity.CENTER);
    }

    /**
     * 成功提示
     */
    public static void toastSuccess(CharSequence msg) {
        show(msg, Gravity.CENTER);
    }

    private static void show(final CharSequence msg, final int gravity) {
        // A null or blank message shows nothing.
        if (StringUtils.isBlank(msg)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT);
                // NO_GRAVITY keeps the system's default toast position.
                if (gravity != Gravity.NO_GRAVITY) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast shows at once. From other threads it is posted, so the call
        // returns before it appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }
}
