/*
 * A BitmapDrawable that draws the bitmap in its bitmap field, scaled to fit the screen width. The
 * constructor takes the screen width in pixels less 25dp. draw scales the bitmap to that width and
 * keeps its aspect ratio. When the width could not be found, draw uses the bitmap's natural size.
 * Nothing is drawn until the bitmap field is set.
 */
package com.daldalia.mapp.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.daldalia.mapp.utils.CommonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URLDrawable extends BitmapDrawable {
    protected Bitmap bitmap;

    /**
     * A value of 0 means the width is unknown, and draw then falls back to unscaled output.
     */
    private int screenWidth = 0;

    private Context context;

    private static final Logger logger = LoggerFactory.getLogger(URLDrawable.class);

    public URLDrawable(Context context) {
        super(context.getResources());
        this.context = context;

        try {
            WindowManager wm = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            int offset = CommonUtils.dipTopx(context, 25);
            // The 25dp margin is only subtracted when the screen is wider than it, so the width
            // never drops to zero or below.
            if(screenWidth>offset) {
                //减去宽度方式截屏边缘
                screenWidth -= offset;
            }
        } catch(Exception ee) {
            // If the display metrics cannot be read, screenWidth stays 0 and draw uses the natural
            // size.
            logger.error("ERROR:"+ CommonUtils.dumpExceptionStack(ee));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(bitmap != null) {
            if(screenWidth>0) {
                //按屏幕宽度等比缩放高度
                float scaleHeight = 1.0f*bitmap.getHeight() / bitmap.getWidth() * screenWidth;
                //原尺寸
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                //目标尺寸
                RectF dst = new RectF(0, 0, screenWidth, scaleHeight);
                //画出来
                canvas.drawBitmap(bitmap, src, dst, getPaint());
            } else {
                // With no known width, the bitmap is drawn at the top-left corner at its own pixel
                // size.
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
