/*
 * Turns images in Html-parsed text into tap targets that open a gallery. For each img tag it reads
 * the image's source url from the span at the end of the output, appends it to a list in reading
 * order, and lays a clickable span over the same character. A tap finds that url's position in the
 * list and opens the gallery with the whole list at that position. The list only grows and is
 * never cleared.
 */
package com.daldalia.mapp.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.XMLReader;

public class URLTagHandler implements Html.TagHandler {
    private static final Logger logger = LoggerFactory.getLogger(URLTagHandler.class);
    private ArrayList<String> mImages = new ArrayList<>();

    private Context mContext;

    public URLTagHandler(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        logger.debug("alex tag : " + tag);
        if ( tag.toLowerCase(Locale.getDefault()).equals( "img" ) ) {
            // get a ImageSpan pointing to the replaced <img/> tag
            int len = output.length();
            // The span covering the last character of the output is taken as this image's
            // ImageSpan, and its source is the image url.
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            String imgURL = images[0].getSource();

            // Because urls are appended in the order they appear in the text, list indexes match
            // gallery positions.
            mImages.add(imgURL);
            logger.debug("alex image: " + imgURL);
            // The clickable span covers the same single character as the ImageSpan, so a tap on
            // the image triggers onClick.
            output.setSpan(new ClickableImage(imgURL),len - 1,len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    private class ClickableImage extends ClickableSpan{

        private String url;

        public ClickableImage(String url) {
            this.url = url;
        }

        @Override
        public void onClick(final View view) {
            // The view's tag reads "tag" for 200 ms after a click and is then reset to an empty
            // string.
            view.setTag("tag");
            toGallery(url);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setTag("");
                }
            }, 200);
        }   }

    private void toGallery(String url){
        // Takes the first matching index, so a repeated url opens at its first occurrence, and an
        // unknown url falls back to 0. With an empty list no gallery opens.
        int pos = 0;
        for (int i = 0 ; i < mImages.size() ; i ++){
            if (url.equals(mImages.get(i))){
                pos = i;
                break;
            }
        }
        if ( mImages.size() > 0 ){

            JumpUtils.toGalleryActivity(mContext,mImages,pos   );

        }

    }



}
