package com.daldalia.mapp.myprofile.shippingaddress.to;

import java.util.List;

/**
 * Unset ints read 0, and unset Strings and address_list read null, so check address_list before
 * iterating it.
 */
public class AddressTO {
    private int area_id;
    private List<AddressListBean> address_list;
    private int id;
    /**
     * disable_desc, status_desc and area_name have getters only, so they can be filled only from
     * inside this class or by field-level reflection.
     */
    private String disable_desc;
    private String name;
    private String status_desc;
    private String status;
    private String area_name;

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public List<AddressListBean> getAddress_list() {
        return address_list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisable_desc() {
        return disable_desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getArea_name() {
        return area_name;
    }

    public static class AddressListBean {
        /**
         * This id is a String while the outer id is an int, so convert before comparing them.
         */
        private String id;
        private int area_id;
        private String area_name;
        /**
         * district_detail and area_name have getters only, with no way to set them from outside.
         */
        private String district_detail;
        private String address;
        private String mobile;
        private String zip;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getDistrict_detail() {
            return district_detail;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }
    }
}
