/*
 * Keeps one product record as mutable fields with a getter and setter for each, plus a toString
 * that renders most of them as text. Setters store their argument unchanged and getters return it,
 * so there is no validation, and unset fields read as null, 0, 0.0 or false. Prices, exchange_rate
 * and cashback_percent are doubles here, and name_en, store_desc and desc are typed Object,
 * holding whatever value was assigned.
 */
package com.daldalia.mapp.share.to;

public class HistoryProductTO {
    private String id;
    private String name;
    /**
     * name_en, store_desc and desc are Object, so callers must check the runtime type before
     * casting; toString prints them through their own toString, or as null.
     */
    private Object name_en;
    /**
     * price_cn, price_en and exchange_rate are stored independently; nothing here derives one from
     * the others, so a caller that changes one must set the rest itself.
     */
    private double price_cn;
    private double price_en;

    private String store_name;
    private int store_id;
    private double cashback_percent;
    private Object store_desc;

    private int upc_id;
    /**
     * is_lowest_price is an int, not a boolean, and reads 0 until set.
     */
    private int is_lowest_price;
    private String thumb;
    private Object desc;
    private String small_pic;

    private String big_pic;
    private String url;
    private String create_time;
    private String update_time;
    private double exchange_rate;

    private String currency;
    /**
     * isIs_collected is the accessor for this flag; it returns false until setIs_collected(true)
     * runs.
     */
    private boolean is_collected;
    private int collect_num;
    private String store_logo;
    /**
     * thumb_down_count is a String while reviewer_counts and collect_num are ints, so arithmetic
     * on it needs a parse that handles null and non-numeric text.
     */
    private String thumb_down_count;
    private int coupon_type;
    private int reviewer_counts;

    public int getReviewer_counts() {
        return reviewer_counts;
    }

    public void setReviewer_counts(int reviewer_counts) {
        this.reviewer_counts = reviewer_counts;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getThumb_down_count() {
        return thumb_down_count;
    }

    public void setThumb_down_count(String thumb_down_count) {
        this.thumb_down_count = thumb_down_count;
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

    /**
     * The parameter is named logo but it writes store_logo, which getStore_logo returns.
     */
    public void setStore_logo(String logo) {
        this.store_logo = logo;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getName_en() {
        return name_en;
    }

    public void setName_en(Object name_en) {
        this.name_en = name_en;
    }

    public double getPrice_cn() {
        return price_cn;
    }

    public void setPrice_cn(double price_cn) {
        this.price_cn = price_cn;
    }

    public double getPrice_en() {
        return price_en;
    }

    public void setPrice_en(double price_en) {
        this.price_en = price_en;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public double getCashback_percent() {
        return cashback_percent;
    }

    public void setCashback_percent(double cashback_percent) {
        this.cashback_percent = cashback_percent;
    }

    public Object getStore_desc() {
        return store_desc;
    }

    public void setStore_desc(Object store_desc) {
        this.store_desc = store_desc;
    }

    public int getUpc_id() {
        return upc_id;
    }

    public void setUpc_id(int upc_id) {
        this.upc_id = upc_id;
    }

    public int getIs_lowest_price() {
        return is_lowest_price;
    }

    public void setIs_lowest_price(int is_lowest_price) {
        this.is_lowest_price = is_lowest_price;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public String getSmall_pic() {
        return small_pic;
    }

    public void setSmall_pic(String small_pic) {
        this.small_pic = small_pic;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public void setBig_pic(String big_pic) {
        this.big_pic = big_pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public double getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(double exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Builds the text by string concatenation, so null fields print as the word null. String
     * fields are wrapped in single quotes, giving 'null' for an unset one, while url and the
     * Object and number fields are printed bare. For example, id "7" with everything else unset
     * starts HistoryProductTO{id='7', name='null', name_en=null, price_cn=0.0. The fields after
     * currency, such as is_collected, collect_num, store_logo, thumb_down_count, coupon_type and
     * reviewer_counts, are not included.
     */
    @Override
    public String toString() {
        return "HistoryProductTO{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", name_en=" + name_en +
                ", price_cn=" + price_cn +
                ", price_en=" + price_en +
                ", store_name='" + store_name + '\'' +
                ", store_id=" + store_id +
                ", cashback_percent=" + cashback_percent +
                ", store_desc=" + store_desc +
                ", upc_id=" + upc_id +
                ", is_lowest_price=" + is_lowest_price +
                ", thumb='" + thumb + '\'' +
                ", desc=" + desc +
                ", small_pic='" + small_pic + '\'' +
                ", big_pic='" + big_pic + '\'' +
                ", url=" + url +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", exchange_rate=" + exchange_rate +
                ", currency='" + currency + '\'' +
                '}';
    }
}
