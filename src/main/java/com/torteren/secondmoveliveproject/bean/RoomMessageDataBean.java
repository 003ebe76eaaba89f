/*
 * Carries the messages of a voice room: a sender fills a MessageDataBean with a type, text and its
 * own identity, and a reader dispatches on getMessageType(). The type constants sit on the outer
 * class so senders and readers compare against the same numbers. Sender fields (name, pic, sex,
 * TXuserId) travel with each message, so a reader can show the sender without another lookup.
 */
package com.torteren.secondmoveliveproject.bean;

/** A voice room's messages: each is the JSON of a MessageDataBean sent as the room group's text. */
public class RoomMessageDataBean {
    /** Types besides the code's own 7 (kick) and 15 (chat ban): an emoji, and an application for seat maiId. */
    public static final int TYPE_EMOJI = 1;
    /**
     * A message of this type names its seat in maiId, a String, so seat values are compared as
     * text.
     */
    public static final int TYPE_APPLY = 10;

    /**
     * One room message; messageType selects how message and maiId are read, for example TYPE_EMOJI
     * (1) or TYPE_APPLY (10).
     */
    public static class MessageDataBean {
        private int messageType;
        private String message;
        private String userid;
        private String TXuserId;
        private String name;
        private String pic;
        private String sex;
        private String maiId;

        public int getMessageType() { return messageType; }
        public void setMessageType(int messageType) { this.messageType = messageType; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        /**
         * userid can be set but has no getter here, so it cannot be read back through this class.
         */
        public void setUserid(String userid) { this.userid = userid; }
        public String getTXuserId() { return TXuserId; }
        public void setTXuserId(String TXuserId) { this.TXuserId = TXuserId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public String getMaiId() { return maiId; }
        public void setMaiId(String maiId) { this.maiId = maiId; }
    }
}
