/*
 * The logged-in user's own profile as the server returns it, parsed into DataBean with nested
 * beans for membership, verifications and the voice signature. Nearly every field is private with
 * a getter only. data and pic are the exceptions, which lets code swap the profile or change the
 * picture after loading. Most scalar values are kept as text, exactly as sent.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** The logged-in user's own profile answer (personal info). */
public class MinePersonalBean {
    /**
     * Null when the answer has no data.
     */
    private DataBean data;

    public DataBean getData() { return data; }
    /**
     * Besides setPic, this is the only way to change a loaded profile.
     */
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int id;
        private int sex;
        /**
         * status and states are separate ints read as sent; neither is derived from the other.
         */
        private int status;
        private int states;
        private int issendimg;
        /**
         * All of these are kept as text, so any that a screen treats as a number must be parsed
         * first, and each is null when absent.
         */
        private String charmvalue, code, createtime, diamonds, dongtai, dongtaiall, endonlinetime, fansnumall, giftfunction, guanzhu, invitationcode, jinbi, loginname, messagealert, mi, nearfunction, onlinestatus, pic, shipinstate, shipinzb, teenagers, usercode, yinpinzb, address, xingxiang, birthday, mysign, nick, tengxuncode, fansnum, lat, lon, biaoqianname, nianshouru, shengao, zhiyename, tizhong, isguizu, medal, guizutime, nobleid, headWear, roomcollectnum, iswanshan, minimgmoney;
        /**
         * Null when the answer has no vipMap, so reading isVip through it needs a null check
         * first.
         */
        private VipMapBean vipMap;
        /**
         * One entry per verification; the list may be null or empty.
         */
        private List<UserAuthDtoBean> userAuthDtoList;
        private SignatureDtoBean signatureDto;
        // not read here; kept so that saving this bean as the stored profile keeps them (UserInfoBean reads them)
        private int wxPayState;
        private String societyShortId;

        /**
         * The getters return each field as parsed, with no conversion and no defaults beyond
         * Java's 0 and null.
         */
        public int getId() { return id; }
        public int getSex() { return sex; }
        public int getStatus() { return status; }
        public int getStates() { return states; }
        public int getIssendimg() { return issendimg; }
        public String getCharmvalue() { return charmvalue; }
        public String getCode() { return code; }
        public String getCreatetime() { return createtime; }
        public String getDiamonds() { return diamonds; }
        public String getDongtai() { return dongtai; }
        public String getDongtaiall() { return dongtaiall; }
        public String getEndonlinetime() { return endonlinetime; }
        public String getFansnumall() { return fansnumall; }
        public String getGiftfunction() { return giftfunction; }
        public String getGuanzhu() { return guanzhu; }
        public String getInvitationcode() { return invitationcode; }
        public String getJinbi() { return jinbi; }
        public String getLoginname() { return loginname; }
        public String getMessagealert() { return messagealert; }
        public String getMi() { return mi; }
        public String getNearfunction() { return nearfunction; }
        public String getOnlinestatus() { return onlinestatus; }
        public String getPic() { return pic; }
        public String getShipinstate() { return shipinstate; }
        public String getShipinzb() { return shipinzb; }
        public String getTeenagers() { return teenagers; }
        public String getUsercode() { return usercode; }
        public String getYinpinzb() { return yinpinzb; }
        public String getAddress() { return address; }
        public String getXingxiang() { return xingxiang; }
        public String getBirthday() { return birthday; }
        public String getMysign() { return mysign; }
        public String getNick() { return nick; }
        public String getTengxuncode() { return tengxuncode; }
        public String getFansnum() { return fansnum; }
        public String getLat() { return lat; }
        public String getLon() { return lon; }
        public String getBiaoqianname() { return biaoqianname; }
        public String getNianshouru() { return nianshouru; }
        public String getShengao() { return shengao; }
        public String getZhiyename() { return zhiyename; }
        public String getTizhong() { return tizhong; }
        public String getIsguizu() { return isguizu; }
        public String getMedal() { return medal; }
        public String getGuizutime() { return guizutime; }
        public String getNobleid() { return nobleid; }
        public String getHeadWear() { return headWear; }
        public String getRoomcollectnum() { return roomcollectnum; }
        public String getIswanshan() { return iswanshan; }
        public String getMinimgmoney() { return minimgmoney; }
        /**
         * The only field setter, so a new picture can be shown before the profile is loaded again.
         */
        public void setPic(String pic) { this.pic = pic; }
        public VipMapBean getVipMap() { return vipMap; }
        public List<UserAuthDtoBean> getUserAuthDtoList() { return userAuthDtoList; }
        public SignatureDtoBean getSignatureDto() { return signatureDto; }
    }

    /**
     * isVip is text, not a boolean, so it is compared as a string.
     */
    public static class VipMapBean {
        private String isVip;

        public String getIsVip() { return isVip; }
    }

    /** One verification of the user; authNameEn "VOICE" is the voice signature. */
    public static class UserAuthDtoBean {
        private String authNameEn;
        /**
         * Kept as the int sent for this verification.
         */
        private int status;

        public String getAuthNameEn() { return authNameEn; }
        public int getStatus() { return status; }
    }

    /**
     * voiceUrl is text and seconds an int, both as sent.
     */
    public static class SignatureDtoBean {
        private String voiceUrl;
        private int seconds;

        public String getVoiceUrl() { return voiceUrl; }
        public int getSeconds() { return seconds; }
    }
}
