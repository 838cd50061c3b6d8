package com.daldalia.mapp.common.ui.webview.to;

/**
 * sender and task are nested objects and are null when not supplied, so check them before reading
 * their fields.
 */
public class RedEnvelopDetailTO {
    private SenderBean sender;
    private TaskBean task;
    /**
     * price and get_price are doubles, so formatting them for display is left to callers. end_time
     * stays a raw string.
     */
    private double price;
    /**
     * status is a bare int with status_name as its text. No meaning for the number is defined
     * here.
     */
    private int status;
    private double get_price;
    private String hongbao_url;
    private String type;
    private String end_time;
    private String description;
    private String tips;
    private String url;
    private String status_name;

    public SenderBean getSender() {
        return sender;
    }

    public TaskBean getTask() {
        return task;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getGet_price() {
        return get_price;
    }

    public String getHongbao_url() {
        return hongbao_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDescription() {
        return description;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus_name() {
        return status_name;
    }

    public static class SenderBean {
        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class TaskBean {
        private String pic;
        private String name;
        private String desc;
        private String url;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
