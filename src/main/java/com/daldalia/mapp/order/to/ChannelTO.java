package com.daldalia.mapp.order.to;

public class ChannelTO {
    /**
     * is_idcard is an int flag with no setter, and it reads 0 when unset.
     */
    private int is_idcard;
    private String id;

    public int getIs_idcard() {
        return is_idcard;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
