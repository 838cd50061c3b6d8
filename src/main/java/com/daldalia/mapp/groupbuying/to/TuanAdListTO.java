package com.daldalia.mapp.groupbuying.to;

import java.util.List;

public class TuanAdListTO {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * target_page has no setter, while pic and title do. The outer getData() is null until it is
     * filled.
     */
    public static class DataBean {
        private String pic;
        private String target_page;
        private String title;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTarget_page() {
            return target_page;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
