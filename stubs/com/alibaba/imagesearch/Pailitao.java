// Stand-in for Alibaba image search (com.alibaba.imagesearch): no Taobao service here, so a search only logs and opens nothing.
package com.alibaba.imagesearch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Pailitao {
    private static final String TAG = "Pailitao";

    public static void initialize(Context context, PailitaoSettings settings) {
        Log.i(TAG, "initialize vendor=" + settings.vendorId);
    }

    public static void searchImage(Activity activity, String imagePath) {
        Log.i(TAG, "searchImage " + imagePath + ": image search unavailable offline");
    }
}
