/*
 * Supplies images for Html text by returning a placeholder URLDrawable at once and filling it in
 * when the bitmap arrives. The constructor measures the screen width once. Each loading path then
 * scales the image to that width, keeping its aspect ratio, or uses the image's own size when the
 * width is 0. getDrawable loads through ImageLoad and, on completion, sets the placeholder's
 * bitmap and bounds, then invalidates the container and re-sets a TextView's text so the new size
 * is laid out. ImageGetterAsyncTask is a second path: it downloads over HTTP in the background and
 * copies the resulting bounds and bitmap into a placeholder on the UI thread.
 */
package com.daldalia.mapp.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URLImageParser implements Html.ImageGetter {
    private static final Logger logger = LoggerFactory.getLogger(URLImageParser.class);
    /**
     * Context used to create each placeholder URLDrawable and to look up the window metrics.
     */
    Context c;
    /**
     * View redrawn after each image arrives; when it is a TextView its text is also re-set.
     */
    View container;
    /**
     * Target image width in pixels. It stays 0 if the metrics lookup throws before it is set,
     * which switches every scaling branch to the image's own size.
     */
    int screenWidth = 0;

    /***
     * Construct the URLImageParser which scales loaded images to the screen
     * width and refreshes the container
     */
    public URLImageParser(View t, Context c) {
        this.c = c;
        this.container = t;

        try {
            // Calculate image width of screen
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            screenWidth = metrics.widthPixels;

            // The dip margin, converted to pixels, is subtracted only when the width exceeds it,
            // so this step never leaves the width at zero or below.
            int minplus = CommonUtils.dipTopx(c, 0);
            if (screenWidth > minplus)
                screenWidth = screenWidth - minplus;
        }
        catch (Exception e) {
            // Failures are only logged, and the parser stays usable: if the width was never set,
            // images fall back to their natural size.
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
    }


    @Override
    public Drawable getDrawable(String source) {
        // The placeholder is returned before loading finishes and the callback fills it in later,
        // so the Html span holds a reference that later becomes the real image.
        final URLDrawable urlDrawable = new URLDrawable(c);
        ImageLoad.loadImage(source, new SimpleImageLoadingCallback() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                super.onLoadingComplete(imageUri, view, bitmap);
                urlDrawable.bitmap = bitmap;

                // set the correct bound according to the loaded bitmap
                if (screenWidth > 0) {
                    // Height keeps the aspect ratio at full width: a 400x300 bitmap on a
                    // 1080-pixel width gives 300 / 400 * 1080 = 810.
                    int wi = (int) (((double) bitmap.getHeight() * 1.0) / (double) bitmap.getWidth() * (double) screenWidth);
                    urlDrawable.setBounds(0, 0, screenWidth, wi);
                } else
                    urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

                // redraw the image by invalidating the container
                container.invalidate();

                // re-set text
                if (container instanceof TextView) {
                    TextView ttt = (TextView) container;
                    // Re-setting the same text makes the TextView lay out its spans again, so the
                    // space reserved for the image matches the bounds just set rather than the
                    // placeholder's earlier bounds.
                    ttt.setText(ttt.getText());
                }
            }
        });

        return urlDrawable;
    }

    /**
     * Loader that bypasses ImageLoad: executed with the image URL as its first parameter, it
     * fetches in the background and updates the given placeholder when done.
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            try {
                // Any failure yields null, which onPostExecute treats as nothing to show.
                return fetchDrawable(source);
            } catch (Exception e) {
                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                return null;
            }
        }

        /****
         * Drawable from http call, or null when it could not be loaded
         */
        public Drawable fetchDrawable(String urlString) {
            try {
                InputStream is = fetch(urlString);
                Drawable drawable = Drawable.createFromStream(is, "src");

                if (screenWidth > 0) {
                    // Same width-fit rule as the ImageLoad path, using the decoded drawable's
                    // intrinsic size.
                    int wi = (int) (((double) drawable.getIntrinsicHeight() * 1.0) / (double) drawable.getIntrinsicWidth() * (double) screenWidth);
                    drawable.setBounds(0, 0, screenWidth, wi);
                } else
                    drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());

                return drawable;
            } catch (Exception e) {
                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                return null;
            }
        }

        /***
         * fetch the image by Url
         *
         * @throws MalformedURLException
         * @throws IOException
         */
        private InputStream fetch(String urlString) throws MalformedURLException, IOException {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // The URL passes through NetUtils.rebase before the request is built.
            HttpGet request = new HttpGet(com.daldalia.mapp.utils.NetUtils.rebase(urlString));
            HttpResponse response = httpClient.execute(request);
            // The caller reads the response entity's content stream directly.
            return response.getEntity().getContent();
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A failed fetch leaves the placeholder unchanged.
            if (result == null) {
                return;
            }

            try {
                // set the correct bound according to the result from HTTP call
                if (screenWidth > 0) {
                    int wi = (int) (((double) result.getIntrinsicHeight() * 1.0) / (double) result.getIntrinsicWidth() * (double) screenWidth);
                    // Bounds are computed from the fetched drawable but applied to the
                    // placeholder, because the placeholder is the object the text holds.
                    urlDrawable.setBounds(0, 0, screenWidth, wi);
                } else
                    urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());

                // hand the fetched bitmap to the current drawable
                if (result instanceof BitmapDrawable)
                    urlDrawable.bitmap = ((BitmapDrawable) result).getBitmap();

                // redraw the image by invalidating the container
                URLImageParser.this.container.invalidate();
            }
            catch (Exception e) {
                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
            }
        }
    }
}
