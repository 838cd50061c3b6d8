package com.daldalia.mapp.share.to;

/**
 * product_num and collect_num are strings here, not numbers. is_collected and topic are plain
 * booleans and are false until set. product_num and note have getters only.
 */
public class BrandInfoTO {
    private String name;
    private String product_num;
    private String collect_num;
    private String logo;
    private String pic;
    private boolean is_collected;
    private boolean topic;
    private int daren;
    private String remark;
    private String note;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProduct_num() {
        return product_num;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean isIs_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public boolean isTopic() {
        return topic;
    }

    public void setTopic(boolean topic) {
        this.topic = topic;
    }

    public int getDaren() {
        return daren;
    }

    public void setDaren(int daren) {
        this.daren = daren;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNote() {
        return note;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
