/*
 * Carries one article record as a mutable bag of fields, with a getter and setter for each and no
 * logic beyond plain assignment and return. Values go in through the setters and come out through
 * the getters unchanged. Nothing is validated, converted or defaulted, so reference fields stay
 * null and numeric and boolean fields stay 0 or false until set. Some counts are kept as String
 * while similar ones are int, and several fields are typed Object, so readers of this object must
 * know each field's type before using it.
 */
package com.daldalia.mapp.share.to;

import java.util.List;

public class ArticleTO {
    private String id;
    private String title;
    private String info;
    private String pic;
    /**
     * dig_num and view_num are Strings while review_num, collect_num and bad_num are ints, so code
     * that compares or adds these counts must parse the two String ones first and handle a null or
     * non-numeric value itself.
     */
    private String dig_num;
    private int review_num;
    private String view_num;
    private String remark;
    /**
     * Typed Object, like asso_type_name, show_template, jump_type and jump_url: whatever value a
     * setter receives is kept as is, so a caller must test its runtime type before casting or risk
     * a ClassCastException.
     */
    private Object asso_type;
    private String url;
    private String promo;
    private int image_mode;
    private String create_time;
    /**
     * coupon_code is a single String set apart from coupon_code_list, and nothing here keeps the
     * two in step.
     */
    private String coupon_code;
    private int store_id;
    private String store_name;
    /**
     * cashback_percent is a double that reads 0.0 when never set; nothing here limits its range.
     */
    private double cashback_percent;
    private String user_id;
    private int daren;
    private String user_name;
    private String user_photo;
    private Object asso_type_name;
    private Object show_template;
    private Object jump_type;
    private Object jump_url;
    /**
     * The accessor for this flag is isIs_collected, the boolean getter form built on the field
     * name; it is separate from author_is_collected.
     */
    private boolean is_collected;
    private int collect_num;
    private int bad_num;
    private int brand_id;
    private int them_type;
    private int is_editer;
    /**
     * Both list fields are held by reference: the setter stores the given list and the getter
     * returns that same object, so changes made through either reference are visible here, and a
     * list that was never set comes back as null.
     */
    private List<String> pic_list;
    private List<String> coupon_code_list;
    /**
     * hongbao_id is an int, so an unset value reads as 0, while hongbao_url reads as null when
     * unset.
     */
    private int hongbao_id;
    private String hongbao_url;
    private String video;

    public int getHongbao_id() {
        return hongbao_id;
    }
    public void setHongbao_id(int hongbao_id) {
        this.hongbao_id = hongbao_id;
    }

    public String getHongbao_url() {
        return hongbao_url;
    }

    public void setHongbao_url(String hongbao_url) {
        this.hongbao_url = hongbao_url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
    /**
     * Declared between methods, as author_is_collected is below; Java allows fields anywhere in
     * the class body.
     */
    private String store_logo;

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public boolean isAuthor_is_collected() {
        return author_is_collected;
    }

    public void setAuthor_is_collected(boolean author_is_collected) {
        this.author_is_collected = author_is_collected;
    }

    /**
     * Defaults to false, so isAuthor_is_collected returns false until setAuthor_is_collected runs.
     */
    private boolean author_is_collected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDig_num() {
        return dig_num;
    }

    public void setDig_num(String dig_num) {
        this.dig_num = dig_num;
    }

    public int getReview_num() {
        return review_num;
    }

    public void setReview_num(int review_num) {
        this.review_num = review_num;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Object getAsso_type() {
        return asso_type;
    }

    public void setAsso_type(Object asso_type) {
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

    public int getDaren() {
        return daren;
    }

    public void setDaren(int daren) {
        this.daren = daren;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public Object getAsso_type_name() {
        return asso_type_name;
    }

    public void setAsso_type_name(Object asso_type_name) {
        this.asso_type_name = asso_type_name;
    }

    public Object getShow_template() {
        return show_template;
    }

    public void setShow_template(Object show_template) {
        this.show_template = show_template;
    }

    public Object getJump_type() {
        return jump_type;
    }

    public void setJump_type(Object jump_type) {
        this.jump_type = jump_type;
    }

    public Object getJump_url() {
        return jump_url;
    }

    public void setJump_url(Object jump_url) {
        this.jump_url = jump_url;
    }

    public boolean isIs_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public int getBad_num() {
        return bad_num;
    }

    public void setBad_num(int bad_num) {
        this.bad_num = bad_num;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getThem_type() {
        return them_type;
    }

    public void setThem_type(int them_type) {
        this.them_type = them_type;
    }

    public int getIs_editer() {
        return is_editer;
    }

    public void setIs_editer(int is_editer) {
        this.is_editer = is_editer;
    }

    public List<String> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<String> pic_list) {
        this.pic_list = pic_list;
    }

    public List<String> getCoupon_code_list() {
        return coupon_code_list;
    }

    public void setCoupon_code_list(List<String> coupon_code_list) {
        this.coupon_code_list = coupon_code_list;
    }
}
