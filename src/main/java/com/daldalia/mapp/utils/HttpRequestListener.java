package com.daldalia.mapp.utils;

/**
 * T is the success payload type. Failure always carries a String.
 */
public interface HttpRequestListener<T> {
    /**
     * 网络请求成功的回调函数
     * @param message
     */
    void onSuccess(T message);

    /**
     * 网络请求失败的回调函数
     * @param message
     */
    void onFailure(String message);

}
