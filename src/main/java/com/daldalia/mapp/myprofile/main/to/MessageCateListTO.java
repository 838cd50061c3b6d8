package com.daldalia.mapp.myprofile.main.to;

import java.util.List;

/**
 * A named category with its sub-item list. list has no setter and is null when absent.
 */
public class MessageCateListTO {
    private List<ListBean> list;
    private String name;
    private String id;

    public List<ListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class ListBean {
        private String name;
        /**
         * Int flag with only a getter. It reads 0 when never set.
         */
        private int enable;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getEnable() {
            return enable;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
