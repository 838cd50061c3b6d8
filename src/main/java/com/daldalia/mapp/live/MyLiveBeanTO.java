package com.daldalia.mapp.live;

import java.io.Serializable;

/**
 * Passed between screens as the Intent extra "MyLiveBeanTO", so this class and every nested bean
 * must stay Serializable. Otherwise putting it into an Intent fails.
 */
public class MyLiveBeanTO implements Serializable {
    private StreamBean stream;
    private int id;
    private UserBean user;
    private TuanStoreBean tuan_store;
    private ApplyAuditBean apply_audit;
    /**
     * The strings here are shown as they are. An empty value hides the related view in
     * WaitLiveDetailsActivity rather than showing a default.
     */
    private String tuan_store_id;
    private String store_notice_pic;
    private long likes;
    /**
     * Kept as a string. The watcher line is hidden only when it is null or empty, so "0" is still
     * shown.
     */
    private String collect_count;
    private boolean follow;
    private String pic_big;
    private String title;
    private String desc;
    /**
     * Expected as "yyyy-MM-dd HH:mm". If it does not parse, the raw text is shown instead.
     */
    private String begin_time;
    private String end_time;
    private String notice_video;
    /**
     * Compared with the logged-in user's id to decide whether the viewer is the host. A null value
     * means nobody is the host.
     */
    private String user_id;
    /**
     * True when the viewer already has a start reminder. It picks the reminder button text and
     * whether the next tap adds or cancels.
     */
    private boolean collect;
    private String goods_count;
    private int status;

    public StreamBean getStream() {
        return stream;
    }

    public void setStream(StreamBean stream) {
        this.stream = stream;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserBean getUser() {
        return user;
    }

    public TuanStoreBean getTuan_store() {
        return tuan_store;
    }

    public ApplyAuditBean getApply_audit() {
        return apply_audit;
    }

    public String getTuan_store_id() {
        return tuan_store_id;
    }

    public String getStore_notice_pic() {
        return store_notice_pic;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getPic_big() {
        return pic_big;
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

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getNotice_video() {
        return notice_video;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ApplyAuditBean implements Serializable {
        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * us_url is the push address handed to the push screen. The host cannot go live when stream is
     * null.
     */
    public static class StreamBean extends LiveCreateBean implements Serializable {
        private String us_url;
        private String ds_url_rtmp;

        public String getUs_url() {
            return us_url;
        }

        public String getDs_url_rtmp() {
            return ds_url_rtmp;
        }

    }

    /**
     * Either area or its name may be null. The area view is hidden in both cases.
     */
    public static class TuanStoreBean implements Serializable {
        private AreaBean area;

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public static class AreaBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    public static class UserBean implements Serializable {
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
}
