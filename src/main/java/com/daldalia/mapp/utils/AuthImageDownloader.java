package com.daldalia.mapp.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * universal-image-loader 的下载器，网络地址经 NetUtils.rebase 处理
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        // Every network address passes through NetUtils.rebase before the base class connects.
        return super.createConnection(NetUtils.rebase(url), extra);
    }
}
