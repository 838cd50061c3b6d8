/*
 * Adds long-press handling to a platform WebView: pressing an image shows a toast with its URL and
 * opens a gallery over the supplied image list at that image's position, and pressing an edit
 * field consumes the press.
 */
package com.daldalia.mapp.utils;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;

public class WebViewTouchUtil {
    static int count = 0;

    /**
     * Replaces any long-click listener already set on the view; with a null view or context
     * nothing is installed.
     */
    public static void handleTouch(final Context context, final ArrayList<String> imgs, final WebView webView) {
        if (null == webView || null == context) {
            return;
        }

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult htr = webView.getHitTestResult();
                // Only edit-text hits return true; image and other hits return false, so the
                // view's default long-press handling still runs.
                switch (htr.getType()) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                        if (htr != null) {
                            String imgUrl = htr.getExtra();
                            Toast.makeText(context, "\u56fe\u7247" + imgUrl, Toast.LENGTH_SHORT).show();
                            toGallery(context, imgs, imgUrl);
                            break;
                        }
                        break;
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Picks the position of the pressed URL in imgs, e.g. [a, b, c] with b gives index 1; an
     * unmatched URL falls back to index 0, and an empty list opens nothing.
     */
    private static void toGallery(Context context, ArrayList<String> imgs, String selectedUrl){
        if (null == imgs){return;}
        int index = 0;
        for (int i=0;i<imgs.size();i++){
            String f = imgs.get(i);
            if (selectedUrl.equals(f)){
                index = i;
                break;
            }
        }
        if (imgs.size() > 0){
            JumpUtils.toGalleryActivity(context, imgs, index);
        }
    }
}
