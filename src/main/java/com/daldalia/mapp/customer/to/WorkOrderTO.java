package com.daldalia.mapp.customer.to;

public class WorkOrderTO {
    private String id;
    /**
     * review_num has no setter and reads 0 until it is filled. id is kept as a string.
     */
    private int review_num;
    private String create_time;
    private int status;
    private String info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getReview_num() {
        return review_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
