package com.daldalia.mapp.share.to;

/**
 * Two separate fields hold the share id: shareId (int, setter only) and share_id (String, getter
 * only). Setting one never changes the other.
 */
public class CommentTO {
    private double reward_price;
    private int shareId;
    private String info;
    private String id;
    /**
     * A plain flag that is false until set. It is kept apart from the comment text and user
     * fields.
     */
    private boolean header;
    private String create_time;
    private String user_name;
    private String logo;
    private String user_id;
    private int type;
    private String share_id;
    private String dig_num;
    private int daren;

    public double getReward_price() {
        return reward_price;
    }

    public void setReward_price(double reward_price) {
        this.reward_price = reward_price;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getDig_num() {
        return dig_num;
    }

    public int getDaren() {
        return daren;
    }

    public void setDaren(int daren) {
        this.daren = daren;
    }
}
