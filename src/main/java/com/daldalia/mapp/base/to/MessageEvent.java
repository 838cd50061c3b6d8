package com.daldalia.mapp.base.to;

/**
 * EventBus event: a code from EventCode and its payload.
 */
public class MessageEvent<T> {
    private int code;
    private T obj;

    public MessageEvent(int code, T obj) {
        this.code = code;
        this.obj = obj;
    }

    public int getCode() {
        return code;
    }

    public T getObj() {
        return obj;
    }
}
