/*
 * Wraps the API's answer about one room user: code and msg report the outcome and data holds the
 * user's state in that room relative to the asking user. The role, follow, kick and chat-ban
 * values are plain ints, so callers compare them with the numbers given on each field.
 */
package com.torteren.secondmoveliveproject.bean;

/** The API's room user info: one user as the asking user sees them in one room. */
public class RoomUserInfoBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int id;
        private String nick;
        private String tengxuncode;
        /** 1 followed by the asking user, 2 not. */
        private int guanzhuState;
        /** 0: may not be kicked out of rooms. */
        private int kickOut;
        /** 1 the room's owner, 2 an admin, 0 anyone else. */
        private int roomrole;
        /** 1 may chat, 2 banned. */
        private int isjinyan;

        public int getId() { return id; }
        public String getNick() { return nick; }
        public String getTengxuncode() { return tengxuncode; }
        public int getGuanzhuState() { return guanzhuState; }
        /**
         * Together with setIsjinyan, the only setter here, so these two values can be changed on a
         * received bean while the rest stay as the API sent them.
         */
        public void setGuanzhuState(int guanzhuState) { this.guanzhuState = guanzhuState; }
        public int getKickOut() { return kickOut; }
        public int getRoomrole() { return roomrole; }
        public int getIsjinyan() { return isjinyan; }
        public void setIsjinyan(int isjinyan) { this.isjinyan = isjinyan; }
    }
}
