/*
 * Click handler that opens a fixed URL through WebViewClientUtils for a RedPackageActivity, then
 * finishes that activity so it closes once the link is followed.
 */
package com.daldalia.mapp.common.ui;

import android.view.View;

import com.daldalia.mapp.utils.WebViewClientUtils;

class RedPackageClickListener implements View.OnClickListener {
    final RedPackageActivity activity;

    final String url;

    RedPackageClickListener(RedPackageActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        WebViewClientUtils.shouldOverrideUrlLoading(activity, null, true, url);

        activity.finish();
    }
}
