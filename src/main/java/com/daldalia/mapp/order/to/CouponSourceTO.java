package com.daldalia.mapp.order.to;

public class CouponSourceTO {
    /**
     * price is a double while price_limit is a String, so parse before comparing.
     */
    private double price;
    private String price_limit;
    private String platform;
    private String store_name;
    private String start;
    private String end;
    private String category;
    /**
     * Both counts are ints that read 0 when unset; only user_taken_counts can be changed from
     * outside.
     */
    private int user_counts_limit;
    private int user_taken_counts;
    private String source_code;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPrice_limit() {
        return price_limit;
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

    public String getCategory() {
        return category;
    }

    public int getUser_counts_limit() {
        return user_counts_limit;
    }

    public int getUser_taken_counts() {
        return user_taken_counts;
    }

    public void setUser_taken_counts(int user_taken_counts) {
        this.user_taken_counts = user_taken_counts;
    }

    public String getSource_code() {
        return source_code;
    }

}
