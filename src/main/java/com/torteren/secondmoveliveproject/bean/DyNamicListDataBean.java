/*
 * One page of feed items read from an answer's data list. Each item carries its author, text,
 * images, counters and the user's own state towards it.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** A page of the dynamic feed. */
public class DyNamicListDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * The fields are private with getters, so isBeckoning is the only one that can change after
     * parsing.
     */
    public static class DataBean {
        private int id;
        private int userid;
        private String nick;
        private String pic;
        private int sex;
        /**
         * definition is public with no getter, unlike the fields around it, so code reads it
         * directly.
         */
        public String definition;
        private String medal;
        private String toushi;
        private String fabuTime;
        private String message;
        private int givenum;
        private int commentnum;
        private int zhuanfa;
        private int dzstate;
        private int isBeckoning;
        private String tengxuncode;
        /**
         * Null, not an empty list, when the answer leaves images out.
         */
        private List<String> imageList;

        public int getId() { return id; }
        public int getUserid() { return userid; }
        public String getNick() { return nick; }
        public String getPic() { return pic; }
        public int getSex() { return sex; }
        public String getMedal() { return medal; }
        public String getToushi() { return toushi; }
        public String getFabuTime() { return fabuTime; }
        public String getMessage() { return message; }
        public int getGivenum() { return givenum; }
        public int getCommentnum() { return commentnum; }
        public int getZhuanfa() { return zhuanfa; }
        public int getDzstate() { return dzstate; }
        public int getIsBeckoning() { return isBeckoning; }
        /**
         * The only setter; it lets a screen record a change to isBeckoning on the loaded item
         * without reloading the page.
         */
        public void setIsBeckoning(int isBeckoning) { this.isBeckoning = isBeckoning; }
        public String getTengxuncode() { return tengxuncode; }
        public List<String> getImageList() { return imageList; }
    }
}
