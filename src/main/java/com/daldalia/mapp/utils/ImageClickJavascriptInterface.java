/*
 * Bridges image taps in a WebView page to a native gallery. addImageClickListener injects script
 * that calls openImage with the tapped image's src. That URL is ignored when empty or matching the
 * emoji pattern; otherwise the gallery opens at that image's position in the stored URL list. The
 * script calls window.imagelistener, so this object must be added to the WebView under that name.
 */
package com.daldalia.mapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;

public class ImageClickJavascriptInterface {

    private Context context;
    private ArrayList imageUrls;

    public ImageClickJavascriptInterface(Context context, ArrayList imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @JavascriptInterface
    public void openImage(String url) {
        if (!TextUtils.isEmpty(url) && !url.matches(ImageUtils.EMOJI_REGEX)) {
            toGallery(context, imageUrls, url);
        }
    }


    /**
     * Without a list, the gallery shows only the tapped image. Otherwise a URL not found in the
     * list falls back to position 0, and an empty list opens nothing. For a list [a, b, c],
     * tapping b gives position 1.
     */
    private void toGallery(Context mContext, ArrayList<String> pics, String currentPic) {
        int position;
        if (pics == null) {
            pics = new ArrayList<>();
            pics.add(currentPic);
            position = 0;
            JumpUtils.toGalleryActivity(mContext, pics, position);
            return;
        }
        position = 0;
        for (int i = 0; i < pics.size(); i++) {
            if (currentPic.equals(pics.get(i))) {
                position = i;
                break;
            }
        }
        if (pics.size() > 0){
            JumpUtils.toGalleryActivity(mContext, pics, position);
        }
    }


    /**
     * 给webview注入图片点击事件， 点击图片 可使用手机相册查看所有图片
     *
     * @param browser 需要添加点击图片事件的webview
     */
    public void addImageClickListener(WebView browser) {
        // Only images already in the page get a handler, so call this after loading. The loop
        // skips images inside an a link.
        browser.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  {  " +
                "var localName = objs[i].parentNode.localName; " +
                "console.log('localName: '+ localName);  " +
                "if(localName=='a'){ console.log('上级是a链接');continue}    " +
                "objs[i].onclick=function()      " +
                "{          " +
                "window.imagelistener.openImage(this.src);  " +
                "    }  }})()");
    }
}
