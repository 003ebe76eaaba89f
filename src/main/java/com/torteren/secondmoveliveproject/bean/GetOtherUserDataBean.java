/*
 * Answer wrapper with code, msg and the viewed user's profile. The outer fields have getters only,
 * so they are only read after parsing.
 */
package com.torteren.secondmoveliveproject.bean;

import java.io.Serializable;

/** Another user's profile as PersonalDetailsActivity loads it. */
public class GetOtherUserDataBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    /**
     * Serializable, so the profile can be put in an Intent or Bundle and passed to another screen.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String nick;
        private int sex;
        private String usercode;
        private String xingxiang;
        /**
         * These public fields have no getters and are read directly. minGroupId arrives as text,
         * while trendsNum and isJoin are numbers.
         */
        public String definition;
        public String minGroupId;
        public String minGroupName;
        public String groupHeads;
        public int trendsNum;
        public int isJoin;

        public int getId() { return id; }
        public String getNick() { return nick; }
        public int getSex() { return sex; }
        public String getUsercode() { return usercode; }
        public String getXingxiang() { return xingxiang; }
    }
}
