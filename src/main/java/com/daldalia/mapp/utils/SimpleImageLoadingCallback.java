package com.daldalia.mapp.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * ImageLoad 的加载回调，按需覆盖
 */
public class SimpleImageLoadingCallback {

    /**
     * Every method is empty, so subclasses override only the events they need.
     */
    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, Object failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
