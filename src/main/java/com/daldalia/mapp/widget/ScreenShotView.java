/*
 * Shows a floating, tappable toast that holds a screenshot image, pinned to the right edge of the
 * screen. The toast is kept visible longer than a normal long toast. Tapping it opens a screenshot
 * screen with the path and share data. toast runs all view work on MainActivity.instance's UI
 * thread. showMyToast re-shows the toast on a timer and later stops it. getField reads the toast's
 * internal fields by reflection so the method can change its window flags and window type.
 */
package com.daldalia.mapp.widget;

import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenShotView {
    /**
     * Does nothing when MainActivity.instance is null. The toast view is only ever built inside
     * the Runnable posted to that activity.
     */
    public static void toast(String path, String qrcode, String shareTitle, String shareDesc){
        if (null != MainActivity.instance) {
            MainActivity.instance.runOnUiThread(new Runnable() {
                public void run() {
                    LayoutInflater inflate = MainActivity.instance
                            .getLayoutInflater();
                    View toastView = inflate.inflate(R.layout.view_screen_shot,
                            null);

                    ImageView mImageView = (ImageView) toastView.findViewById(R.id.image_view);
                    ImageLoad.displayImage(path, mImageView);

                    // The toast is created on the application context and uses the inflated layout
                    // as its custom view instead of a text message.
                    final Toast toast = new Toast(AppApplication.getApp());
                    // Anchors the toast to the right edge, centred vertically, with a 10dp x
                    // offset inward from that edge.
                    toast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, DensityUtil.dip2px(10.0F), 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(toastView);
                    toast.show();
                    // The returned timer is kept so that a tap can stop the repeated show() calls
                    // before their 5000 ms limit.
                    final Timer timer = showMyToast(toast, 5000);

                    // On a tap, the repeating timer is cancelled before the toast. This stops a
                    // pending tick from showing the toast again over the screen that opens next.
                    toastView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != timer) {
                                timer.cancel();
                            }
                            toast.cancel();
                            JumpUtils.toScreenShotActivity(AppApplication.getApp() ,path,qrcode,shareTitle,shareDesc);
                        }
                    });

                    // Reads the toast's "mTN" field and then that object's "mParams" field. Any
                    // missing field or access error lands in the catch, and the toast keeps its
                    // default window settings.
                    try {
                        Object mTN;
                        mTN = getField(toast, "mTN");
                        if (mTN != null) {
                            Object mParams = getField(mTN, "mParams");
                            if (mParams != null
                                    && mParams instanceof WindowManager.LayoutParams) {
                                WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                                // This assignment replaces every flag already present in the
                                // params rather than adding to them.
                                params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 保持屏幕常亮，不截获焦点
                                // Window type by API level: below 19 it is TYPE_PHONE, from 19 to
                                // 24 it is TYPE_TOAST, and above 24 the existing type is left
                                // unchanged.
                                if (Build.VERSION.SDK_INT < 19) {
                                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                                } else if (Build.VERSION.SDK_INT >= 19
                                        && Build.VERSION.SDK_INT <= 24) {
                                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                                } else if (Build.VERSION.SDK_INT > 24) {

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Schedules show() right away and then every 3000 ms. A second, one-shot timer fires after cnt
     * ms and cancels both the toast and the repeating timer. With cnt = 5000, show() runs at 0 and
     * 3000 ms, and everything stops at 5000 ms. Only the repeating timer is returned.
     */
    private static Timer showMyToast(final Toast toast, int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
        return timer;
    }

    private static Object getField(Object object, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the fields declared on the object's exact runtime class,
        // not its superclasses. It throws NoSuchFieldException when the name is absent, and the
        // caller catches that.
        Field field = object.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }

}
