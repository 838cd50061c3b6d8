package com.daldalia.mapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.webkit.ValueCallback;

/**
 * 运行时权限检查：全部已授权时直接回调 true，否则向用户申请，回调申请结果
 */
public class PermissionsUtil {

    /** 相机和读图片：Android 13 起读图片是 READ_MEDIA_IMAGES，存储读写权限不再授予 */
    public static final String[] PERMISSIONS_START = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PERMISSIONS_LIVE = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    private static final String FRAGMENT_TAG = "permissions_request";

    private PermissionsUtil() {
    }

    public static void checkPermissions(Context context, final ValueCallback<Boolean> callback, String... permissions) {
        request(context, callback, permissions);
    }

    /**
     * Wraps the com.tencent.smtt.sdk callback in the android.webkit type that request() takes.
     */
    public static void checkPermissions(Context context, final com.tencent.smtt.sdk.ValueCallback<Boolean> callback, String... permissions) {
        request(context, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                callback.onReceiveValue(value);
            }
        }, permissions);
    }

    private static void request(Context context, ValueCallback<Boolean> callback, String... permissions) {
        // When everything is already granted, the callback fires synchronously before this method
        // returns. Otherwise it fires later from the fragment.
        if (granted(context, permissions)) {
            callback.onReceiveValue(true);
            return;
        }
        // The system dialog needs an Activity, so any other context reports false without asking.
        if (!(context instanceof Activity)) {
            callback.onReceiveValue(false);
            return;
        }
        FragmentManager fm = ((Activity) context).getFragmentManager();
        // The callback and permissions are plain fields, not fragment arguments, so a recreated
        // fragment has neither.
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 无界面的 Fragment，用来接收权限申请结果
     */
    public static class RequestFragment extends Fragment {
        ValueCallback<Boolean> callback;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment rebuilt by the system has null fields, so it makes no request.
            if (permissions == null) {
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            // An empty result array counts as denied. Otherwise every single permission must be
            // granted.
            boolean ok = grantResults.length > 0;
            for (int result : grantResults) {
                ok &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                callback.onReceiveValue(ok);
            }
            // The fragment removes itself after reporting, so each request adds and removes one
            // fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
