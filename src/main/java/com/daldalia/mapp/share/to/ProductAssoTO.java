/*
 * Models a response made of an error_code, an error_message and a data part. The nested DataBean
 * groups a StoreBean, a ProductBean and an upc value typed Object. Each class is a plain holder of
 * fields with getters and setters, so values come in through setters and leave unchanged through
 * getters. The outer toString reaches into data to print the store, product and upc, and uses each
 * nested bean's own toString when that part is present. Many counts, prices and rates are Strings
 * here, so callers parse them before doing arithmetic.
 */
package com.daldalia.mapp.share.to;

public class ProductAssoTO {

        /**
         * error_code is an int and reads 0 until set; error_message and data read null, so code
         * that walks into data must check it first, as toString does.
         */
        private int error_code;
        private String error_message;
        private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each part is guarded with data == null ? null : ..., so a missing data part prints three
     * nulls instead of throwing a NullPointerException. With error_code 0 and nothing else set,
     * the result is ProductAssoTo{error_code=0, error_message='null', followed by store=null,
     * product=null and upc=null, each after a line break from the embedded \n. When store or
     * product is set, concatenation calls StoreBean.toString or ProductBean.toString.
     */
    @Override
    public String toString() {
        return "ProductAssoTo{" +
                "error_code=" + error_code +
                ", error_message='" + error_message + '\'' +
                ", \nstore=" + (data == null ? null : data.getStore()) +
                ", \nproduct=" + (data == null ? null : data.getProduct()) +
                ", \nupc=" + (data == null ? null : data.getUpc())+
                '}';
    }

    /**
     * Declared static, so a DataBean and its nested beans can be created on their own without an
     * enclosing ProductAssoTO instance.
     */
    public static class DataBean {

            private StoreBean store;
            private ProductBean product;
            /**
             * upc is typed Object and keeps whatever was assigned, so callers test its type before
             * casting; toString prints it with its own toString.
             */
            private Object upc;

            /**
             * getStore and getProduct return the stored bean objects themselves, so changing a
             * returned bean changes this DataBean's contents too.
             */
            public StoreBean getStore() {
                return store;
            }

            public void setStore(StoreBean store) {
                this.store = store;
            }

            public ProductBean getProduct() {
                return product;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public void setUpc(Object upc) {
                this.upc = upc;
            }

            public Object getUpc() {
                return upc;
            }

            /**
             * StoreBean keeps a name, domain, logo, several URL strings and two counts; id is an
             * int, while cashback_percent and coupon_num are Strings, unlike the double
             * cashback_percent in the other records of this package.
             */
            public static class StoreBean {
                private String name;
                private String domain;
                private String haitao_url;
                /**
                 * id is the only int in StoreBean and reads 0 when unset, which toString prints as
                 * id=0.
                 */
                private int id;
                private String service_url;
                private String reg_url;
                private String ship_url;
                private String cashback_url;
                /**
                 * Stored as text, so any numeric use needs parsing that copes with null or
                 * non-numeric values.
                 */
                private String cashback_percent;
                private String coupon_num;
                private String logo;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDomain() {
                    return domain;
                }

                public void setDomain(String domain) {
                    this.domain = domain;
                }
                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }
                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getHaitao_url() {
                    return haitao_url;
                }

                public void setHaitao_url(String haitao_url) {
                    this.haitao_url = haitao_url;
                }

                public String getService_url() {
                    return service_url;
                }

                public void setService_url(String service_url) {
                    this.service_url = service_url;
                }

                public String getReg_url() {
                    return reg_url;
                }

                public void setReg_url(String reg_url) {
                    this.reg_url = reg_url;
                }

                public String getShip_url() {
                    return ship_url;
                }

                public void setShip_url(String ship_url) {
                    this.ship_url = ship_url;
                }

                public String getCashback_url() {
                    return cashback_url;
                }

                public void setCashback_url(String cashback_url) {
                    this.cashback_url = cashback_url;
                }

                public String getCashback_percent() {
                    return cashback_percent;
                }

                public void setCashback_percent(String cashback_percent) {
                    this.cashback_percent = cashback_percent;
                }

                public String getCoupon_num() {
                    return coupon_num;
                }

                public void setCoupon_num(String coupon_num) {
                    this.coupon_num = coupon_num;
                }

                /**
                 * Prints id, the five URL fields, cashback_percent and coupon_num, quoting each
                 * String so that null shows as 'null'; name, domain and logo are left out. For
                 * example, id 3 with nothing else set gives StoreBean{id=3, haitao_url='null', and
                 * so on through coupon_num='null'}.
                 */
                @Override
                public String toString() {
                    return "StoreBean{" +
                            "id=" + id +
                            ", haitao_url='" + haitao_url + '\'' +
                            ", service_url='" + service_url + '\'' +
                            ", reg_url='" + reg_url + '\'' +
                            ", ship_url='" + ship_url + '\'' +
                            ", cashback_url='" + cashback_url + '\'' +
                            ", cashback_percent='" + cashback_percent + '\'' +
                            ", coupon_num='" + coupon_num + '\'' +
                            '}';
                }
            }

            /**
             * ProductBean keeps price, exchange_rate, price_update_time and most counts as
             * Strings, while is_lowest_price, reviewer_counts and coupon_type are ints and the
             * remaining flag is a boolean.
             */
            public static class ProductBean {

                private String id;
                private String name;
                /**
                 * price and exchange_rate are separate Strings; nothing here converts one with the
                 * other, so a caller that needs a converted price must parse both and handle null
                 * or malformed text.
                 */
                private String price;
                private String price_update_time;
                private String currency;
                private String exchange_rate;
                private String url;
                /**
                 * is_lowest_price is an int, not a boolean, and reads 0 until set.
                 */
                private int is_lowest_price;
                private String reviewer_url;
                /**
                 * reviewer_counts reads 0 when unset, which cannot be told apart from a real count
                 * of zero.
                 */
                private int reviewer_counts;
                private String thumb_count;
                private String thumb_down_count;
                private String collection_count;
                /**
                 * comparison_request_counts and tuan_request_counts are Strings, like thumb_count,
                 * thumb_down_count and collection_count, so sorting or summing them needs a
                 * numeric parse first; comparing the raw text would order "10" before "9".
                 */
                private String comparison_request_counts;
                private String tuan_request_counts;
                private String big_pic;
                private String offer_list_url;
                private boolean is_amazon;

                private int coupon_type;  //是否有优惠码

                public String getBig_pic() {
                    return big_pic;
                }

                public void setBig_pic(String big_pic) {
                    this.big_pic = big_pic;
                }
                public int getCoupon_type() {
                    return coupon_type;
                }

                public void setCoupon_type(int coupon_type) {
                    this.coupon_type = coupon_type;
                }


                public String getOffer_list_url() {
                    return offer_list_url;
                }

                public void setOffer_list_url(String offer_list_url) {
                    this.offer_list_url = offer_list_url;
                }

                public boolean isIs_amazon() {
                    return is_amazon;
                }

                public void setIs_amazon(boolean is_amazon) {
                    this.is_amazon = is_amazon;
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

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getPrice_update_time() {
                    return price_update_time;
                }

                public void setPrice_update_time(String price_update_time) {
                    this.price_update_time = price_update_time;
                }

                public String getCurrency() {
                    return currency;
                }

                public void setCurrency(String currency) {
                    this.currency = currency;
                }

                public String getExchange_rate() {
                    return exchange_rate;
                }

                public void setExchange_rate(String exchange_rate) {
                    this.exchange_rate = exchange_rate;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getIs_lowest_price() {
                    return is_lowest_price;
                }

                public void setIs_lowest_price(int is_lowest_price) {
                    this.is_lowest_price = is_lowest_price;
                }

                public String getReviewer_url() {
                    return reviewer_url;
                }

                public void setReviewer_url(String reviewer_url) {
                    this.reviewer_url = reviewer_url;
                }

                public int getReviewer_counts() {
                    return reviewer_counts;
                }

                public void setReviewer_counts(int reviewer_counts) {
                    this.reviewer_counts = reviewer_counts;
                }

                public String getThumb_count() {
                    return thumb_count;
                }

                public void setThumb_count(String thumb_count) {
                    this.thumb_count = thumb_count;
                }

                public String getThumb_down_count() {
                    return thumb_down_count;
                }

                public void setThumb_down_count(String thumb_down_count) {
                    this.thumb_down_count = thumb_down_count;
                }

                public String getCollection_count() {
                    return collection_count;
                }

                public void setCollection_count(String collection_count) {
                    this.collection_count = collection_count;
                }

                public String getComparison_request_counts() {
                    return comparison_request_counts;
                }

                public void setComparison_request_counts(String comparison_request_counts) {
                    this.comparison_request_counts = comparison_request_counts;
                }

                public String getTuan_request_counts() {
                    return tuan_request_counts;
                }

                public void setTuan_request_counts(String tuan_request_counts) {
                    this.tuan_request_counts = tuan_request_counts;
                }

                /**
                 * Lists each field from id through tuan_request_counts, quoting Strings so that
                 * null shows as 'null' and printing is_lowest_price and reviewer_counts bare;
                 * big_pic, offer_list_url, coupon_type and the boolean flag are not included. A
                 * fresh ProductBean prints ProductBean{id='null', name='null', with
                 * is_lowest_price=0 and reviewer_counts=0 among the rest.
                 */
                @Override
                public String toString() {
                    return "ProductBean{" +
                            "id='" + id + '\'' +
                            ", name='" + name + '\'' +
                            ", price='" + price + '\'' +
                            ", price_update_time='" + price_update_time + '\'' +
                            ", currency='" + currency + '\'' +
                            ", exchange_rate='" + exchange_rate + '\'' +
                            ", url='" + url + '\'' +
                            ", is_lowest_price=" + is_lowest_price +
                            ", reviewer_url='" + reviewer_url + '\'' +
                            ", reviewer_counts=" + reviewer_counts +
                            ", thumb_count='" + thumb_count + '\'' +
                            ", thumb_down_count='" + thumb_down_count + '\'' +
                            ", collection_count='" + collection_count + '\'' +
                            ", comparison_request_counts='" + comparison_request_counts + '\'' +
                            ", tuan_request_counts='" + tuan_request_counts + '\'' +
                            '}';
                }



            }
        }

}
