package com.daldalia.mapp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 URL 缓存接口响应。只缓存参数全在 URL 上的请求（含 ?），一分钟内有效
 */
public class Util {

    private static final long CACHE_MILLIS = 60 * 1000L;
    private static final Map<String, String> RESPONSES = new HashMap<>();
    private static final Map<String, Long> TIMES = new HashMap<>();

    private Util() {
    }

    /**
     * Returns null when the URL was never stored or was stored over a minute ago. Expired entries
     * are removed only here, on read.
     */
    public static synchronized String getResponseFromCacheForURL(String url) {
        Long time = TIMES.get(url);
        if (time == null) {
            return null;
        }
        if (System.currentTimeMillis() - time > CACHE_MILLIS) {
            RESPONSES.remove(url);
            TIMES.remove(url);
            return null;
        }
        return RESPONSES.get(url);
    }

    public static synchronized void putResponseToCacheForURL(String url, String response) {
        // URLs without '?' are never stored, so lookups for them always miss.
        if (url == null || !url.contains("?")) {
            return;
        }
        RESPONSES.put(url, response);
        TIMES.put(url, System.currentTimeMillis());
    }
}
