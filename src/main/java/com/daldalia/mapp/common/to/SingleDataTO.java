package com.daldalia.mapp.common.to;

import java.io.Serializable;

/**
 * 业务结果：code 大于 0 时 message 给出原因，否则 data 为结果。
 */
public class SingleDataTO<T> implements Serializable {
    /**
     * code and is_idcard have no setters. A new instance keeps code 0, which by the rule above
     * means data holds the result.
     */
    private int code;
    private String message;
    private T data;
    private String is_idcard;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getIs_idcard() {
        return is_idcard;
    }

}
