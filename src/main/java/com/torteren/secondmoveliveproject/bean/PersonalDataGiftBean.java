/*
 * Holds one user's profile answer: the outer bean wraps a DataBean of profile facts, and that
 * DataBean carries the user's gift wall as a list of GiftListBean entries. Every field has only a
 * getter, so this code never changes a value once the bean is filled. A reader goes from getData()
 * to a DataBean, then to getGiftList() for each gift's picture and count.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** A user's profile facts and gift wall. */
public class PersonalDataGiftBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int age;
        private String xueli;
        private String address;
        private String nianshouru;
        private String xingzuo;
        private String shengao;
        private String zhiye;
        private String accountNumber;
        private String biaoqian;
        /**
         * Left null unless filled, so a caller should treat a null list like an empty wall before
         * iterating.
         */
        private List<GiftListBean> giftList;

        public int getAge() { return age; }
        public String getXueli() { return xueli; }
        public String getAddress() { return address; }
        public String getNianshouru() { return nianshouru; }
        public String getXingzuo() { return xingzuo; }
        public String getShengao() { return shengao; }
        public String getZhiye() { return zhiye; }
        public String getAccountNumber() { return accountNumber; }
        public String getBiaoqian() { return biaoqian; }
        public List<GiftListBean> getGiftList() { return giftList; }

        public static class GiftListBean {
            private String picture;
            /**
             * How many of this gift the user holds; an int that stays 0 when it is not filled.
             */
            private int giftnum;

            public String getPicture() { return picture; }
            public int getGiftnum() { return giftnum; }
        }
    }
}
