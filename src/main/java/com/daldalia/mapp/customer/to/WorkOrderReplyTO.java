package com.daldalia.mapp.customer.to;

public class WorkOrderReplyTO {
    /**
     * header defaults to false until setHeader is called. user_avatar has no setter, so nothing in
     * this class assigns it.
     */
    private boolean header;
    private String user_name;
    private String info;
    private String user_avatar;
    private String create_time;

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
