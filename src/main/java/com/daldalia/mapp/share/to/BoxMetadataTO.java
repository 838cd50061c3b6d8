/*
 * Holds one set of metadata for a shop as plain fields with getters and setters, and does no work
 * of its own. Besides names, URLs and a currency string, it keeps five pairs of src and regex
 * strings for product id, name, image, price and weight, plus a list of per-page entries in
 * hack_pages. Every field starts null and is returned exactly as set.
 */
package com.daldalia.mapp.share.to;

import android.graphics.Bitmap;

import java.util.List;

public class BoxMetadataTO {
    private String name;
    private String shop_id;
    /**
     * Unlike the other fields this is an android.graphics.Bitmap, so the object holds decoded
     * image pixels in memory rather than a reference such as a URL, and keeping many of these
     * objects alive keeps their bitmaps alive too.
     */
    private Bitmap shop_logo;
    private String address_id;
    private String domain;
    private String currency;
    /**
     * product_regex and each regex field below are stored as plain Strings; nothing in this class
     * compiles or checks them, so a malformed pattern only shows up in the code that applies it.
     */
    private String product_regex;
    private String url_signin;
    private String url_reg;
    private String url_add_address;
    private String guidance_title;
    private String guidance_url;

    /**
     * Each product attribute comes as a src string and a matching regex string; the two halves are
     * set independently and nothing here checks that both are present.
     */
    private String product_id_src;
    private String product_id_regex;

    private String product_name_src;
    private String product_name_regex;

    private String product_img_src;
    private String product_img_regex;

    private String product_price_src;
    private String product_price_regex;

    private String product_weight_src;
    private String product_weight_regex;

    /**
     * The getter returns the same list the setter received rather than a copy, so callers that add
     * or remove entries change this object's list; when never set it is null, so iterate only
     * after a null check.
     */
    private List<BoxPageMetadataTO> hack_pages;
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getShop_id() {
        return shop_id;
    }
    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
    /**
     * Returns the stored Bitmap reference itself, so a caller that recycles it affects every other
     * holder of this object.
     */
    public Bitmap getShop_logo() {
        return shop_logo;
    }
    public void setShop_logo(Bitmap shop_logo) {
        this.shop_logo = shop_logo;
    }
    public String getAddress_id() {
        return address_id;
    }
    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
    public String getDomain() {
        return domain;
    }
    public void setDomain(String domain) {
        this.domain = domain;
    }
    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public String getProduct_regex() {
        return product_regex;
    }
    public void setProduct_regex(String product_regex) {
        this.product_regex = product_regex;
    }
    public String getUrl_signin() {
        return url_signin;
    }
    public void setUrl_signin(String url_signin) {
        this.url_signin = url_signin;
    }
    public String getUrl_reg() {
        return url_reg;
    }
    public void setUrl_reg(String url_reg) {
        this.url_reg = url_reg;
    }
    public String getUrl_add_address() {
        return url_add_address;
    }
    public void setUrl_add_address(String url_add_address) {
        this.url_add_address = url_add_address;
    }
    public String getGuidance_title() {
        return guidance_title;
    }
    public void setGuidance_title(String guidance_title) {
        this.guidance_title = guidance_title;
    }
    public String getGuidance_url() {
        return guidance_url;
    }
    public void setGuidance_url(String guidance_url) {
        this.guidance_url = guidance_url;
    }
    public String getProduct_id_src() {
        return product_id_src;
    }
    public void setProduct_id_src(String product_id_src) {
        this.product_id_src = product_id_src;
    }
    public String getProduct_id_regex() {
        return product_id_regex;
    }
    public void setProduct_id_regex(String product_id_regex) {
        this.product_id_regex = product_id_regex;
    }
    public String getProduct_name_src() {
        return product_name_src;
    }
    public void setProduct_name_src(String product_name_src) {
        this.product_name_src = product_name_src;
    }
    public String getProduct_name_regex() {
        return product_name_regex;
    }
    public void setProduct_name_regex(String product_name_regex) {
        this.product_name_regex = product_name_regex;
    }
    public String getProduct_img_src() {
        return product_img_src;
    }
    public void setProduct_img_src(String product_img_src) {
        this.product_img_src = product_img_src;
    }
    public String getProduct_img_regex() {
        return product_img_regex;
    }
    public void setProduct_img_regex(String product_img_regex) {
        this.product_img_regex = product_img_regex;
    }
    public String getProduct_price_src() {
        return product_price_src;
    }
    public void setProduct_price_src(String product_price_src) {
        this.product_price_src = product_price_src;
    }
    public String getProduct_price_regex() {
        return product_price_regex;
    }
    public void setProduct_price_regex(String product_price_regex) {
        this.product_price_regex = product_price_regex;
    }
    public String getProduct_weight_src() {
        return product_weight_src;
    }
    public void setProduct_weight_src(String product_weight_src) {
        this.product_weight_src = product_weight_src;
    }
    public String getProduct_weight_regex() {
        return product_weight_regex;
    }
    public void setProduct_weight_regex(String product_weight_regex) {
        this.product_weight_regex = product_weight_regex;
    }
    public List<BoxPageMetadataTO> getHack_pages() {
        return hack_pages;
    }
    public void setHack_pages(List<BoxPageMetadataTO> hack_pages) {
        this.hack_pages = hack_pages;
    }
}
