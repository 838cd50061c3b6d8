/*
 * Supplies images for Html-rendered text in a TextView without blocking. Each request returns an
 * empty placeholder drawable at once and starts an asynchronous load. When the bitmap arrives, an
 * image wider than the allowed width is scaled down, the placeholder gets the bitmap and its
 * bounds, and the TextView's text is set again so the layout makes room for it. The type field
 * picks the allowed width.
 */
package com.daldalia.mapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URLImageGetter implements Html.ImageGetter {

    private static final Logger logger = LoggerFactory.getLogger(URLImageGetter.class);
    private TextView textView;
    private int screenWidth;
    /**
     * A value of 1 allows the full screen width. Any other value, including the default 0 from the
     * three-argument constructor, reserves 70dp.
     */
    private int type;
    private Context context;

    public URLImageGetter(Context context, TextView textView , int screenWidth ) {
        this.textView = textView;
        this.screenWidth = screenWidth;
        this.context = context;

    }

    public URLImageGetter(Context context, TextView textView , int screenWidth ,int type) {
        this.textView = textView;
        this.screenWidth = screenWidth;
        this.context = context;
        this.type = type;

    }

    @Override
    public Drawable getDrawable(final String s) {
        // This drawable is returned before loading finishes, with no bitmap and empty bounds, so
        // it takes no space until the callback fills it in.
        final URLDrawable urlDrawable = new URLDrawable();
        ImageLoad.loadImage2(s,new SimpleImageLoadingCallback(){

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                    int bitmapHeight = 0;
                    // For example, on a 1080 px screen where dip2px(70) gives 210, the limit is
                    // 870.
                    int bitmapWidth = screenWidth - DensityUtil.dip2px(70);
                    if(type == 1){
                        bitmapWidth = screenWidth;
                    }
                    // scale down images wider than the available width, keeping the aspect ratio
                    if (loadedImage.getWidth()  > bitmapWidth) {
                        // Multiplying before dividing keeps integer precision; for example,
                        // 1740x1200 with a limit of 870 gives 1200*870/1740 = 600. Narrower images
                        // keep their size and are never enlarged.
                        bitmapHeight = loadedImage.getHeight() * bitmapWidth / loadedImage.getWidth();
                        Bitmap temp = ImageUtil.zoomImg(loadedImage, bitmapWidth, bitmapHeight);
                        loadedImage = temp;
                    }
                    logger.debug("imagePath " + s);
                    urlDrawable.bitmap = loadedImage;
                    logger.debug(String.format("imageWidth : %d , imageHeight : %d ",loadedImage.getWidth(),loadedImage.getHeight()));
                    // The bounds match the final bitmap, so the span measures as exactly the drawn
                    // image.
                    urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                    textView.invalidate();
                    // invalidate only redraws. Setting the text again makes the TextView lay out
                    // its spans anew with the new bounds.
                    textView.setText(textView.getText());
                }
            }
        });
        return urlDrawable ;
    }

    public class URLDrawable extends BitmapDrawable {

        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            // Before the load completes nothing is drawn.
            if(bitmap != null) canvas.drawBitmap(bitmap, 0, 0, getPaint());
        }

    }

}
