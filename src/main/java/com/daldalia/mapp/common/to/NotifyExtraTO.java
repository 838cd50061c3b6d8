package com.daldalia.mapp.common.to;

import java.io.Serializable;

public class NotifyExtraTO implements Serializable {
    private int notification_id;
    private String notification_content_title;
    private String alert;
    private String target_id;
    private String msg_id;

    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_content_title() {
        return notification_content_title;
    }

    public void setNotification_content_title(String notification_content_title) {
        this.notification_content_title = notification_content_title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public static class DataBean implements Serializable {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
