/*
 * Holds the API's answer about the current user: code and msg report the outcome and data carries
 * the profile, pay state, VIP map and token. Only data and societyShortId have setters, so a
 * caller can swap in a new profile or update that one id without rebuilding the rest.
 */
package com.torteren.secondmoveliveproject.bean;

public class UserInfoBean {
    private int code;
    private String msg;
    /**
     * May be replaced as a whole through setData, for example with a DataBean held elsewhere.
     */
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int id;
        private int sex;
        private String nick;
        private String pic;
        private String tengxuncode;
        private String societyShortId;
        private int wxPayState;
        /**
         * A freshly constructed DataBean already holds an empty VipMapBean, so getVipMap() on it
         * returns an object whose getIsVip() is null rather than null itself; a filled payload may
         * still replace it.
         */
        private VipMapBean vipMap = new VipMapBean();
        private String nanid;
        private String nvid;
        private String wechatNum;
        /**
         * The token travels with the profile, so whoever stores this DataBean also holds it.
         */
        private String token;

        public int getId() { return id; }
        public int getSex() { return sex; }
        public String getNick() { return nick; }
        public String getPic() { return pic; }
        public String getTengxuncode() { return tengxuncode; }
        public String getSocietyShortId() { return societyShortId; }
        public void setSocietyShortId(String societyShortId) { this.societyShortId = societyShortId; }
        public int getWxPayState() { return wxPayState; }
        public VipMapBean getVipMap() { return vipMap; }
        public String getNanid() { return nanid; }
        public String getNvid() { return nvid; }
        public String getWechatNum() { return wechatNum; }
        public String getToken() { return token; }
    }

    public static class VipMapBean {
        /**
         * A String, not a boolean, so callers compare it as text.
         */
        private String isVip;

        public String getIsVip() { return isVip; }
    }
}
