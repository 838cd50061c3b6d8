package com.daldalia.mapp.common.interfaz;

/**
 * Callback of an asynchronous request: onFinished gets the raw response text, onFinishedTO the
 * object parsed from it.
 */
public interface CommonAsyncCallBack<T> {

	void onFinished(String result);

	void onFinishedTO(T result);
}
