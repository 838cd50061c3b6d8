package com.daldalia.mapp.myprofile.main.to;

/**
 * One message row. status defaults to 0, and create_time stays an unparsed string. user_avatar and
 * user_nick have getters only.
 */
public class MessageListTO {
    private int status;
    private String user_avatar;
    private String create_time;
    private String user_nick;
    private String content;
    private String url;
    private String pic;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getUser_nick() {
        return user_nick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
