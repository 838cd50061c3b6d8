package com.daldalia.mapp.order.to;

public class BaseSimpleTO {
    private int error_code;
    private String error_message;
    /**
     * data holds a single int, and a never-set value also reads 0.
     */
    private int data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
