/*
 * A two-level choice list: each category's name with the names of its occupations.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** Occupation categories, each with its occupations (zhiyeList). */
public class EditDataWorkBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name;
        /**
         * Null when a category comes without occupations.
         */
        private List<ZhiyeListBean> zhiyeList;

        public String getName() { return name; }
        public List<ZhiyeListBean> getZhiyeList() { return zhiyeList; }

        public static class ZhiyeListBean {
            private String name;

            public String getName() { return name; }
        }
    }
}
