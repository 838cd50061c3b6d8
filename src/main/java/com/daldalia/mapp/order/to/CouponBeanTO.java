package com.daldalia.mapp.order.to;

public class CouponBeanTO {
    /**
     * price is a double but price_limit is a String, so parse price_limit before comparing the
     * two.
     */
    private double price;
    private String price_limit;
    private String category;
    private String platform;
    private String store_name;
    private String start;
    private String end;
    private String target_url;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPrice_limit() {
        return price_limit;
    }

    public String getCategory() {
        return category;
    }

    public String getPlatform() {
        return platform;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getTarget_url() {
        return target_url;
    }

}
