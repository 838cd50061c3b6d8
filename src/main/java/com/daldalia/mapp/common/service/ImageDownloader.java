/*
 * Downloads one image on a background thread and puts it into the given ImageView on the UI
 * thread. The URL is first rewritten by NetUtils.rebase and fetched with caching disabled. Any
 * failure is logged, and the view keeps whatever image it already had.
 */
package com.daldalia.mapp.common.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
    private static final Logger logger = LoggerFactory.getLogger(ImageDownloader.class);

    ImageView bmImage;

    public ImageDownloader(ImageView bmImage) {
        this.bmImage = bmImage;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; any further arguments are ignored.
        String urldisplay = urls[0];
        Bitmap mIcon11 = null;
        try {
            URL url = new URL(com.daldalia.mapp.utils.NetUtils.rebase(urldisplay));
            URLConnection conn = url.openConnection();
            // The no-cache header and setUseCaches(false) together make every call fetch fresh
            // bytes, with no cached copy used.
            conn.addRequestProperty ("Cache-Control", "no-cache");
            conn.setUseCaches(false);
            InputStream in = conn.getInputStream();
            mIcon11 = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            // Some exceptions have no message, so a fixed text is logged in their place.
            if(null==errorMessage) {
                errorMessage="null exception";
            }
            logger.debug(errorMessage);
        }
        return mIcon11;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A null bitmap, from a failed download or undecodable data, leaves the view unchanged.
        if(null != result) {
            bmImage.setImageBitmap(result);
        }
    }
}
