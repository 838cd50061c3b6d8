package com.daldalia.mapp.myprofile.main.to;

/**
 * One transaction row. price and create_time stay strings. type and status default to 0, so 0 also
 * means absent. source_id has only a getter.
 */
public class ProfileTransactionTO {
    private String content;
    private String create_time;
    private String source_id;
    private int type;
    private String price;
    private int status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSource_id() {
        return source_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
