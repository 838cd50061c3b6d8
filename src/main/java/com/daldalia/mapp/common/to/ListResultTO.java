package com.daldalia.mapp.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * 列表接口的返回：error_code 为 0 时 data 为数据列表，否则 error_message 给出原因（10001 为会话超时）。
 */
public class ListResultTO<T> implements Serializable {
    private int error_code;
    private String error_message;
    private List<T> data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
