package com.daldalia.mapp.myprofile.main.to;

/**
 * alipay is null until filled, so check it before calling getDesc.
 */
public class AlipayTO {
    private AlipayBean alipay;

    public AlipayBean getAlipay() {
        return alipay;
    }

    public static class AlipayBean {
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
