/*
 * Plain mutable holder for one store's details: text fields, a boolean flag and a double, each
 * with a getter and setter pair. No accessor validates or derives anything, so values are returned
 * exactly as they were set, and unset fields keep Java defaults.
 */
package com.daldalia.mapp.share.to;

public class StoreInfoTO {
    private String logo;
    private String type;
    private String id;
    private String name;
    private String domain;
    /**
     * A boolean field, so it reads false until set; its getter is named isIs_collected because the
     * JavaBean "is" prefix is added to a name that already starts with "is".
     */
    private boolean is_collected;

    private String kf_intro;
    private String remark;
    private String fanli_intro;
    /**
     * Kept as a String rather than a number, so callers that need arithmetic must parse it
     * themselves.
     */
    private String collect_num;

    private String store_banner;
    /**
     * Defaults to 0.0 when never set, which cannot be told apart from an explicit zero.
     */
    private double cashback_percent;
    private String area;
    public String getFanli_intro() {
        return fanli_intro;
    }

    public void setFanli_intro(String fanli_intro) {
        this.fanli_intro = fanli_intro;
    }

    public boolean isIs_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getKf_intro() {
        return kf_intro;
    }

    public void setKf_intro(String kf_intro) {
        this.kf_intro = kf_intro;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getStore_banner() {
        return store_banner;
    }

    public void setStore_banner(String store_banner) {
        this.store_banner = store_banner;
    }

    public double getCashback_percent() {
        return cashback_percent;
    }

    public void setCashback_percent(double cashback_percent) {
        this.cashback_percent = cashback_percent;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
