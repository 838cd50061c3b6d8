package com.daldalia.mapp.groupbuying.to;

/**
 * cate_id has a setter but no getter, so it cannot be read back through this class.
 */
public class ExternalOrderCategoryTO {
    private String cate_id;
    private String cate_name;

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }
}
