package com.daldalia.mapp.common.to;

/**
 * Red package data, with fields named by their snake_case keys as they stand. user_avatar,
 * end_time and status_name have getters only, so nothing in this class sets them; they stay null
 * unless filled some other way.
 */
public class RedPackageTO {
    private double price;
    private String user_avatar;
    private String title;
    private String desc;
    private int status;
    private String end_time;
    private String status_name;
    private String id;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
