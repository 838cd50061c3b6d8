package com.daldalia.mapp.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于 OkHttp 的网络请求管理。回调在主线程执行：
 * clazz 为 null 时 onSuccess 收到原始 JSON 字符串；否则 error_code 不为 0 时 onFailure(error_message)，
 * 为 0 时把 data 解析成 clazz（isList 时为 List）交给 onSuccess。
 */
public class OkHttpClientManager {

    private static final Logger logger = LoggerFactory.getLogger(OkHttpClientManager.class);
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Every listener callback is posted here, so listeners run on the main thread whatever
        // thread OkHttp finishes on.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily creates the one shared client, so all requests share its dispatcher, connection pool
     * and timeouts.
     */
    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    public <T> void post(String url, Map<String, String> params, Class<T> clazz, HttpRequestListener listener) {
        post(url, params, clazz, false, listener);
    }

    public <T> void post(String url, Map<String, String> params, Class<T> clazz, boolean isList, HttpRequestListener listener) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are dropped rather than sent.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(NetUtils.rebase(url)).post(builder.build()).build(), clazz, isList, listener);
    }

    public <T> void get(String url, Class<T> clazz, HttpRequestListener listener) {
        enqueue(new Request.Builder().url(NetUtils.rebase(url)).get().build(), clazz, false, listener);
    }

    /**
     * 参数以 JSON 请求体提交
     */
    public <T> void postParamsToJSON(String url, Map<String, Object> params, Class<T> clazz, HttpRequestListener listener) {
        // A null map sends the body "{}" rather than an empty body.
        String json = params == null ? "{}" : new JSONObject(params).toString();
        RequestBody body = RequestBody.create(JSON, json);
        enqueue(new Request.Builder().url(NetUtils.rebase(url)).post(body).build(), clazz, false, listener);
    }

    /**
     * 同步表单提交，返回响应内容
     */
    public String post(String url, List<NameValuePair> params) throws IOException {
        // This uses execute(), so it blocks the caller. On Android's main thread that throws
        // NetworkOnMainThreadException.
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                // Pairs with a null value are skipped.
                if (pair.getValue() != null) {
                    builder.add(pair.getName(), pair.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(NetUtils.rebase(url)).post(builder.build()).build();
        Response response = mOkHttpClient.newCall(request).execute();
        try {
            // A non-2xx status throws. The response is closed in finally on both paths.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body() == null ? null : response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * Calls cancelled this way reach onFailure and report "请求已取消", because call.isCanceled() is
     * true.
     */
    public void cancelAll() {
        mOkHttpClient.dispatcher().cancelAll();
    }

    private <T> void enqueue(final Request request, final Class<T> clazz, final boolean isList, final HttpRequestListener listener) {
        logger.debug("HTTP URL:" + request.url());
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.error("request failed: " + request.url() + " " + e);
                // Cancellation gets its own message, so callers can tell it apart from a network
                // error.
                sendFailure(listener, call.isCanceled() ? "请求已取消" : "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() consumes the body, so it is read only once here. A missing body
                    // becomes "".
                    String body = response.body() == null ? "" : response.body().string();
                    // Non-2xx responses report only the HTTP code and never reach parse or the
                    // raw-body path.
                    if (!response.isSuccessful()) {
                        sendFailure(listener, "服务器错误：" + response.code());
                    } else if (clazz == null) {
                        sendSuccess(listener, body);
                    } else {
                        parse(body, clazz, isList, listener);
                    }
                } catch (Exception e) {
                    logger.error("response error: " + request.url() + " " + e);
                    sendFailure(listener, "数据解析错误");
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void parse(String body, Class<T> clazz, boolean isList, HttpRequestListener listener) throws Exception {
        JSONObject json = new JSONObject(body);
        // optInt gives 0 when error_code is absent, so a body without it counts as success.
        int errorCode = json.optInt("error_code");
        if (errorCode != 0) {
            String message = json.optString("error_message");
            // If error_message is blank, the code is shown instead, e.g. "错误码：1001".
            sendFailure(listener, StringUtils.isNotBlank(message) ? message : "错误码：" + errorCode);
            return;
        }
        Object data = json.opt("data");
        // Missing data and JSON null are both delivered as a null success, not a failure.
        if (data == null || data == JSONObject.NULL) {
            sendSuccess(listener, null);
        } else if (isList) {
            sendSuccess(listener, GsonUtils.fromJsonList(clazz, data.toString()));
        } else {
            T result = GsonUtils.fromJson(clazz, data.toString());
            // A null result from GsonUtils.fromJson is reported as a parse error instead of a null
            // success.
            if (result == null) {
                sendFailure(listener, "数据解析错误");
            } else {
                sendSuccess(listener, result);
            }
        }
    }

    private void sendSuccess(final HttpRequestListener listener, final Object result) {
        // With a null listener the request still runs, but its outcome is discarded.
        if (listener == null) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private void sendFailure(final HttpRequestListener listener, final String message) {
        if (listener == null) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(message);
            }
        });
    }
}
