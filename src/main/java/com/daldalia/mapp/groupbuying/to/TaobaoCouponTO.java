package com.daldalia.mapp.groupbuying.to;

public class TaobaoCouponTO {
    private String title;
    private String seller_title;
    /**
     * volume and every price except cashback are strings, so any arithmetic must parse them first.
     * cashback is a double that reads 0.0 when unset.
     */
    private String volume;
    private String sale_price;
    private String coupon_price;
    private String price;
    private String pic_url;
    /**
     * seller_type reads 0 when unset. No meaning for its values is defined here.
     */
    private int seller_type;
    private double cashback;
    private String coupon_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSeller_title() {
        return seller_title;
    }

    public String getVolume() {
        return volume;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getSeller_type() {
        return seller_type;
    }

    public double getCashback() {
        return cashback;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
