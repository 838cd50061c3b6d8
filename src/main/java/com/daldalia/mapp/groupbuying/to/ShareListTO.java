/*
 * Holds one response that pairs an error code and message with a list of DataBean entries. Each
 * entry has a title, images, counters, author and store details, and a navigation target. No field
 * carries @SerializedName, so when the payload is mapped by field name the keys must match these
 * snake_case names exactly. DataBean is a static nested class, so it can be built without an
 * enclosing ShareListTO, and its toString prints every field for logging.
 */
package com.daldalia.mapp.groupbuying.to;

import java.util.List;

public class ShareListTO {
    /**
     * error_code and error_message are plain values; nothing in this class checks them, so callers
     * decide from them whether data is usable.
     */
    private int error_code;
    private String error_message;
    /**
     * data stays null when the payload has no such key, because it is not initialised to an empty
     * list.
     */
    private List<DataBean> data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so reflection-based builders can create it without an outer instance; every
     * field stays at 0, null or false until it is set.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String pic;
        /**
         * The three counters are primitive ints, so a missing value reads as 0 and cannot be told
         * apart from a real zero.
         */
        private int dig_num;
        private int review_num;
        private int view_num;
        private String remark;
        /**
         * user_id is a String while id and store_id are ints, so each must be compared using its
         * own type.
         */
        private String user_id;
        private String user_photo;
        private int daren;
        private int asso_type;
        private String asso_type_name;
        private String url;
        private String promo;
        private int image_mode;
        /**
         * create_time is kept as text, with no parsing or time-zone handling in this class.
         */
        private String create_time;
        private String coupon_code;
        private int store_id;
        private String store_name;
        /**
         * cashback_percent is a double, unlike the BigDecimal prices in HomeItemTO, so a value
         * such as 0.1 is held only approximately.
         */
        private double cashback_percent;
        private String user_name;
        private int show_template;
        /**
         * jump_type, jump_url and target_page are stored and returned unchanged; nothing here
         * checks that they agree with each other.
         */
        private int jump_type;
        private String jump_url;
        private String target_page;
        /**
         * The field keeps its is prefix while the accessors are isHiddenTopLine and
         * setHiddenTopLine. By bean naming the property is therefore hiddenTopLine, but
         * field-based mapping uses the key isHiddenTopLine.
         */
        private boolean isHiddenTopLine;
        /**
         * pic_list holds several image strings alongside the single pic field, and either one may
         * be null on its own.
         */
        private List<String> pic_list;

        public boolean isHiddenTopLine() {
            return isHiddenTopLine;
        }

        public void setHiddenTopLine(boolean hiddenTopLine) {
            isHiddenTopLine = hiddenTopLine;
        }

        public String getTarget_page() {
            return target_page;
        }

        public void setTarget_page(String target_page) {
            this.target_page = target_page;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getDig_num() {
            return dig_num;
        }

        public void setDig_num(int dig_num) {
            this.dig_num = dig_num;
        }

        public int getReview_num() {
            return review_num;
        }

        public void setReview_num(int review_num) {
            this.review_num = review_num;
        }

        public int getView_num() {
            return view_num;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getAsso_type() {
            return asso_type;
        }

        public void setAsso_type(int asso_type) {
            this.asso_type = asso_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPromo() {
            return promo;
        }

        public void setPromo(String promo) {
            this.promo = promo;
        }

        public int getImage_mode() {
            return image_mode;
        }

        public void setImage_mode(int image_mode) {
            this.image_mode = image_mode;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCoupon_code() {
            return coupon_code;
        }

        public void setCoupon_code(String coupon_code) {
            this.coupon_code = coupon_code;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public void setUser_photo(String user_photo) {
            this.user_photo = user_photo;
        }

        public int getDaren() {
            return daren;
        }

        public void setDaren(int daren) {
            this.daren = daren;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public double getCashback_percent() {
            return cashback_percent;
        }

        public void setCashback_percent(double cashback_percent) {
            this.cashback_percent = cashback_percent;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAsso_type_name() {
            return asso_type_name;
        }

        public void setAsso_type_name(String asso_type_name) {
            this.asso_type_name = asso_type_name;
        }

        public int getShow_template() {
            return show_template;
        }

        public void setShow_template(int show_template) {
            this.show_template = show_template;
        }

        public List<String> getPic_list() {
            return pic_list;
        }

        public void setPic_list(List<String> pic_list) {
            this.pic_list = pic_list;
        }

        /**
         * Lists all 27 fields, though not in declaration order; string fields are wrapped in
         * single quotes, so a null title prints as title='null'.
         */
        @Override
        public String toString() {
            // pic_list goes through List.toString, giving for example pic_list=[a.jpg, b.jpg], or
            // pic_list=null when unset; numbers and booleans print bare, as in id=5 or
            // isHiddenTopLine=false.
            return "DataBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", pic='" + pic + '\'' +
                    ", dig_num=" + dig_num +
                    ", review_num=" + review_num +
                    ", view_num=" + view_num +
                    ", remark='" + remark + '\'' +
                    ", asso_type=" + asso_type +
                    ", url='" + url + '\'' +
                    ", promo='" + promo + '\'' +
                    ", image_mode=" + image_mode +
                    ", create_time='" + create_time + '\'' +
                    ", coupon_code='" + coupon_code + '\'' +
                    ", store_id=" + store_id +
                    ", store_name='" + store_name + '\'' +
                    ", cashback_percent=" + cashback_percent +
                    ", user_id='" + user_id + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", user_photo='" + user_photo + '\'' +
                    ", daren=" + daren +
                    ", asso_type_name='" + asso_type_name + '\'' +
                    ", show_template=" + show_template +
                    ", pic_list=" + pic_list +
                    ", jump_type=" + jump_type +
                    ", jump_url='" + jump_url + '\'' +
                    ", target_page='" + target_page + '\'' +
                    ", isHiddenTopLine=" + isHiddenTopLine +
                    '}';
        }
    }
}
