package com.daldalia.mapp.myprofile.main.to;

import java.util.List;

/**
 * All three fields have getters only, and any of them is null when absent. Check the lists before
 * iterating.
 */
public class UserIndexTO {
    private NotifyNumListBean notify_num_list;
    private List<NewsListBean> news_list;
    private List<PermissionsListBean> permissions_list;

    public NotifyNumListBean getNotify_num_list() {
        return notify_num_list;
    }

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    public List<PermissionsListBean> getPermissions_list() {
        return permissions_list;
    }

    public static class NewsListBean {
        private String url;
        private String title;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Counts are ints defaulting to 0, so a missing count reads the same as zero.
     */
    public static class NotifyNumListBean {
        private int tuan_coupon_num;
        private int ship_package_num;
        private int tuan_wait_pay_num;
        private int tuan_wait_shipping_num;

        public int getTuan_coupon_num() {
            return tuan_coupon_num;
        }

        public int getShip_package_num() {
            return ship_package_num;
        }

        public int getTuan_wait_pay_num() {
            return tuan_wait_pay_num;
        }

        public int getTuan_wait_shipping_num() {
            return tuan_wait_shipping_num;
        }

    }

    /**
     * Title and url for one entry. It has the same shape as NewsListBean but is a separate type.
     */
    public static class PermissionsListBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
