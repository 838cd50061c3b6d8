package com.daldalia.mapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.upyun.library.listener.UpCompleteListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 又拍云表单上传（图片、视频），地址经 NetUtils.rebase 处理；结果在主线程交给 UpCompleteListener
 */
public class UploadFileUtils {

    private static final Logger logger = LoggerFactory.getLogger(UploadFileUtils.class);
    private static final String FORM_API = "http://v0.api.upyun.com/";
    private static final long EXPIRATION_SECONDS = 30 * 60;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public void formUpload(String path, UpCompleteListener listener) {
        // Images and videos go to the same bucket. Only the save-key prefix and the declared media
        // type differ.
        upload(path, "/image/{year}{mon}{day}/{random32}{.suffix}", "image/*", listener);
    }

    public void uploadVideo(String path, UpCompleteListener listener) {
        upload(path, "/video/{year}{mon}{day}/{random32}{.suffix}", "video/*", listener);
    }

    private void upload(String path, String saveKey, String type, final UpCompleteListener listener) {
        File file = new File(StringUtils.empty(path));
        // A null path, a missing file or a directory sends no request. The failure still reaches
        // the listener through the main thread.
        if (!file.isFile()) {
            deliver(listener, false, "file not found: " + path);
            return;
        }
        String policy;
        try {
            JSONObject json = new JSONObject();
            json.put("bucket", Constants.UPYUN_BUCKET);
            json.put("save-key", saveKey);
            // The policy expires 1800 seconds after now, in epoch seconds.
            json.put("expiration", System.currentTimeMillis() / 1000 + EXPIRATION_SECONDS);
            // NO_WRAP keeps the Base64 policy on one line, so the form field has no line breaks.
            policy = Base64.encodeToString(json.toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        } catch (JSONException e) {
            deliver(listener, false, e.getMessage());
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("policy", policy)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(type), file))
                .build();
        // The bucket name is appended to the form API base before rebasing.
        Request request = new Request.Builder().url(NetUtils.rebase(FORM_API + Constants.UPYUN_BUCKET)).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.error("upload failed: " + e);
                deliver(listener, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read even for error statuses, so the caller sees the server's error
                // text with success false.
                String result = response.body() == null ? "" : response.body().string();
                deliver(listener, response.isSuccessful(), result);
                response.close();
            }
        });
    }

    /**
     * Every outcome, including the early failures above, is posted to the main looper. The
     * listener therefore runs on the UI thread, and only after upload has returned.
     */
    private void deliver(final UpCompleteListener listener, final boolean success, final String result) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(success, result);
            }
        });
    }
}
