/*
 * The parsed comment list of a dynamic. Each DataBean is one comment with its author, text and
 * counters, and hfList holds its replies as nick and text pairs.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** A dynamic's comments, each with its replies. */
public class DynamicPingLunBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private int userId;
        private String pic;
        private String nick;
        private int sex;
        private int num;
        private int dzstate;
        private String createtime;
        private String neirong;
        /**
         * hfcount is taken as sent and isn't derived from hfList, so a screen shouldn't assume the
         * two agree.
         */
        private int hfcount;
        /**
         * Null when the answer has no replies key.
         */
        private List<HfListBean> hfList;

        public int getId() { return id; }
        public int getUserId() { return userId; }
        public String getPic() { return pic; }
        public String getNick() { return nick; }
        public int getSex() { return sex; }
        public int getNum() { return num; }
        public int getDzstate() { return dzstate; }
        public String getCreatetime() { return createtime; }
        public String getNeirong() { return neirong; }
        public int getHfcount() { return hfcount; }
        public List<HfListBean> getHfList() { return hfList; }

        /**
         * A reply carries only a nick and a text.
         */
        public static class HfListBean {
            private String hfnick;
            private String hfneirong;

            public String getHfnick() { return hfnick; }
            public String getHfneirong() { return hfneirong; }
        }
    }
}
