package com.daldalia.mapp.groupbuying.to;

public class AddCartResponseTO {
    /**
     * result defaults to false, so a response that never set it reads as false. desc holds the
     * message text.
     */
    private boolean result;
    private String desc;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
