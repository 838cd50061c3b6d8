package com.daldalia.mapp.customer.to;

public class WorkOrderDetailsTO {
    private String cate_name;
    private String asso_name;
    private String asso_url;
    private String info;
    private String create_time;
    private String id;
    /**
     * asso_order_id is an int that reads 0 when unset, while the other ids here are strings.
     */
    private int asso_order_id;
    private int status;

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getAsso_name() {
        return asso_name;
    }

    /**
     * asso_name and asso_url have no setters, so nothing in this class assigns them.
     */
    public String getAsso_url() {
        return asso_url;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAsso_order_id() {
        return asso_order_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
