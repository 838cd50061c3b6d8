/*
 * Holds one product record as a mutable bean. Most of its fields line up with snake_case JSON keys
 * by name, and a few are renamed through Gson's @SerializedName. The record nests further
 * HomeItemTO lists for associated, same-store and same-brand products, so one payload can carry a
 * small tree of products. It also keeps two boolean flags, selected and completed, which the
 * constructor starts at false. Identity is the id string alone: equals and hashCode ignore every
 * other field, so hashed collections treat two records with the same id as one entry.
 */
package com.daldalia.mapp.groupbuying.to;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class HomeItemTO implements Serializable {
    private String id;
    private String name;
    /**
     * Price is kept as a BigDecimal for exact decimal amounts, while market_price below is a
     * String that this class never parses.
     */
    private BigDecimal price;
    /**
     * Gson reads and writes this field under the key distribution_price, so the Java name vipPrice
     * never appears in the JSON.
     */
    @SerializedName("distribution_price")
    private BigDecimal vipPrice;
    private String market_price;
    private String url;
    private String area;
    private Integer area_id;
    private Integer ship_id;
    private Integer counts;
    private Integer max_buy_counts;
    private Integer thumb;
    private BigDecimal shipping_weight;
    private BigDecimal weightPrice;
    private String desc;
    private String small_pic;
    private String middle_pic;
    private String big_pic;
    private String name_en;
    private String ship_speed;
    private String UPC;
    private String weight_unit;
    private String brand;
    private String remark;
    private String promo;
    /**
     * class_id, purchase_quantity, upc_id and the store_* keys below are likewise renamed. The
     * annotation strings, not the field names, set the wire keys, so renaming a field here must
     * leave its annotation string unchanged.
     */
    @SerializedName("class_id")
    private String classID;
    private int brand_id;
    private int faxian_store_id;
    private int haitao_product_id;
    private int status;
    /**
     * purchaseAmt is a primitive int, so a missing purchase_quantity key leaves it at 0 rather
     * than null, unlike the Integer fields above.
     */
    @SerializedName("purchase_quantity")
    private int purchaseAmt;
    /**
     * selected and completed carry no annotation; if a payload holds keys with these names, Gson
     * overwrites the false values set in the constructor.
     */
    private boolean selected;
    private boolean completed;
    private String faxian_store_name;
    private int collect_num;
    /**
     * Stored as a raw long; this class does no unit or time-zone conversion on it.
     */
    private long endtime;
    /**
     * These three lists hold full HomeItemTO records, so each nested item can itself carry more
     * nested lists.
     */
    private List<HomeItemTO> asso_product_list;
    private List<HomeItemTO> store_product_list;
    private List<HomeItemTO> brand_product_list;
    @SerializedName("pic_list")
    private List<String> picList;
    /**
     * Has a getter but no setter, so within this class it is only filled through field access such
     * as Gson's.
     */
    private List<TuanTopicItemTO> topic_list;
    private boolean is_current_user_collection;
    @SerializedName("upc_id")
    private int upcid;
    @SerializedName("upc_share_num")
    private String upcShareNum;
    /**
     * The store_* values are Strings, while faxian_store_id above is an int filled from its own
     * key.
     */
    @SerializedName("store_id")
    private String storeID;
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("store_type")
    private String storeType;
    @SerializedName("commission")
    private String commission;
    @SerializedName("store_admin_id")
    private String storeAdminId;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("store_logo")
    private String storeLogo;
    @SerializedName("store_type_desc")
    private String storeTypeDesc;

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public int getCollect_num() {
        return collect_num;
    }

    /**
     * Gson calls this no-argument constructor when one exists, so both flags start false before
     * any JSON value is applied; the assignments match Java's default for boolean fields.
     */
    public HomeItemTO() {
        super();
        this.completed = false;
        this.selected = false;
    }

    public int getFaxian_store_id() {
        return faxian_store_id;
    }

    public void setFaxian_store_id(int faxian_store_id) {
        this.faxian_store_id = faxian_store_id;
    }

    public String getFaxian_store_name() {
        return faxian_store_name;
    }

    public void setFaxian_store_name(String faxian_store_name) {
        this.faxian_store_name = faxian_store_name;
    }

    public int getHaitao_product_id() {
        return haitao_product_id;
    }

    public void setHaitao_product_id(int haitao_product_id) {
        this.haitao_product_id = haitao_product_id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public Integer getCounts() {
        return counts;
    }

    public void setCounts(Integer counts) {
        this.counts = counts;
    }

    public Integer getThumb() {
        return thumb;
    }

    public void setThumb(Integer thumb) {
        this.thumb = thumb;
    }

    public BigDecimal getShipping_weight() {
        return shipping_weight;
    }

    public void setShipping_weight(BigDecimal shipping_weight) {
        this.shipping_weight = shipping_weight;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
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

    public String getMiddle_pic() {
        return middle_pic;
    }

    public void setMiddle_pic(String middle_pic) {
        this.middle_pic = middle_pic;
    }

    public Integer getShip_id() {
        return ship_id;
    }

    public void setShip_id(Integer ship_id) {
        this.ship_id = ship_id;
    }

    public Integer getArea_id() {
        return area_id;
    }

    public void setArea_id(Integer area_id) {
        this.area_id = area_id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Integer getMax_buy_counts() {
        return max_buy_counts;
    }

    public void setMax_buy_counts(Integer max_buy_counts) {
        this.max_buy_counts = max_buy_counts;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getShip_speed() {
        return ship_speed;
    }

    public void setShip_speed(String ship_speed) {
        this.ship_speed = ship_speed;
    }

    public int getPurchaseAmt() {
        return purchaseAmt;
    }

    public void setPurchaseAmt(int purchaseAmt) {
        this.purchaseAmt = purchaseAmt;
    }

    public String getUPC() {
        return UPC;
    }

    public void setUPC(String upc) {
        UPC = upc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public BigDecimal getWeightPrice() {
        return weightPrice;
    }

    public void setWeightPrice(BigDecimal weightPrice) {
        this.weightPrice = weightPrice;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getStoreTypeDesc() {
        return storeTypeDesc;
    }

    public void setStoreTypeDesc(String storeTypeDesc) {
        this.storeTypeDesc = storeTypeDesc;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getUpcShareNum() {
        return upcShareNum;
    }

    public void setUpcShareNum(String upcShareNum) {
        this.upcShareNum = upcShareNum;
    }

    /**
     * Like the other list getters, this hands back the stored list itself rather than a copy, so
     * changes a caller makes show up in this item.
     */
    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public List<TuanTopicItemTO> getTopic_list() {
        return topic_list;
    }

    public List<HomeItemTO> getAsso_product_list() {
        return asso_product_list;
    }

    public void setAsso_product_list(List<HomeItemTO> asso_product_list) {
        this.asso_product_list = asso_product_list;
    }

    public List<HomeItemTO> getStore_product_list() {
        return store_product_list;
    }

    public void setStore_product_list(List<HomeItemTO> store_product_list) {
        this.store_product_list = store_product_list;
    }

    public List<HomeItemTO> getBrand_product_list() {
        return brand_product_list;
    }

    public void setBrand_product_list(List<HomeItemTO> brand_product_list) {
        this.brand_product_list = brand_product_list;
    }

    public boolean getIs_current_user_collection() {
        return is_current_user_collection;
    }

    public void setIs_current_user_collection(boolean is_current_user_collection) {
        this.is_current_user_collection = is_current_user_collection;
    }

    public int getUpcid() {
        return upcid;
    }

    public void setUpcid(int upcid) {
        this.upcid = upcid;
    }

    public String getStoreAdminId() {
        return storeAdminId;
    }

    public void setStoreAdminId(String storeAdminId) {
        this.storeAdminId = storeAdminId;
    }

    /**
     * Equality rests on id alone: two records with id "42" are equal even when their price, name
     * or lists differ.
     */
    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null, so a null argument returns false here; instances of
        // subclasses of HomeItemTO also pass this check.
        if (!(obj instanceof HomeItemTO)) {
            return false;
        }

        // 同一对象
        if (this == obj) {
            return true;
        }

        // 类相同，按 id 比较

        final HomeItemTO modelObj = (HomeItemTO) obj;
        // Compares the other object's id with this one using String.equals, so the ids "7" and
        // "07" count as different items.
        return modelObj != null && modelObj.getId().equals(this.getId());
    }

    /**
     * Uses only id, matching equals, so items that are equal always produce the same hash.
     */
    @Override
    public int hashCode() {

        // A null id hashes to 31; the id "a" gives 31 + 97 = 128.
        return (31 + ((id == null) ? 0 : id.hashCode()));
    }

    /**
     * Gson maps the field, not this getter, so the value comes from the distribution_price key.
     */
    public BigDecimal getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(BigDecimal vipPrice) {
        this.vipPrice = vipPrice;
    }

}
