/*
 * Fetches a text resource over HTTP as an AsyncTask and hands it to a listener. doInBackground
 * runs off the main thread, sends a GET to the rebased path and reads the whole body as UTF-8.
 * onPostExecute then runs on the main thread and passes that string to onSuccess.
 */
package com.daldalia.mapp.utils;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * 下载html包
 */

public class DownloadHTMLUtils extends AsyncTask<Void, Void, String> {
    private String path;
    private OnDownLoadListener onDownLoadListener;

    public DownloadHTMLUtils(String path) {
        this.path = path;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        BufferedInputStream in = null;
        try {
            URL url = new URL(NetUtils.rebase(path));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            in = new BufferedInputStream(conn.getInputStream());
            result = IOUtils.toString(in, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The listener is read only here, so it must be set before the task finishes; without one
        // the result is dropped.
        if (onDownLoadListener != null) {
            onDownLoadListener.onSuccess(result);
        }
    }

    public void setOnDownLoadListener(OnDownLoadListener onDownLoadListener) {
        this.onDownLoadListener = onDownLoadListener;
    }

    public interface OnDownLoadListener {
        void onSuccess(String result);
    }
}
