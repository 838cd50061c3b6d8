package com.daldalia.mapp.common.ui.webview.to;

/**
 * Has no setter for deal_price, and isNull() ignores it, so a coupon with a blank deal_price still
 * counts as present.
 */
public class CouponTO {
    private String deal_price;
    private String price;
    private String url;

    public String getDeal_price() {
        return deal_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 没有优惠券：价格或领券链接为空。 */
    public boolean isNull() {
        // A price or url made only of whitespace counts as empty, because both are trimmed before
        // the check.
        return price == null || price.trim().isEmpty() || url == null || url.trim().isEmpty();
    }
}
