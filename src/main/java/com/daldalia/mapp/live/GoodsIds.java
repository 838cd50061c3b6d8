package com.daldalia.mapp.live;

import java.util.List;

/**
 * error_code reads 0 when absent. data is null if the list was never set.
 */
public class GoodsIds {
    private List<Integer> data;
    private int error_code;

    public List<Integer> getData() {
        return data;
    }

    public void setData(List<Integer> data) {
        this.data = data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
