package com.daldalia.mapp.share.to;

/**
 * name and remark can be set; intro is read only.
 */
public class ShippingChannelTO {
    private String remark;
    private String name;
    private String intro;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

}
